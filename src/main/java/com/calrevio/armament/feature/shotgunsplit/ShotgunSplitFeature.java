/*
 * On the server, a thrown trident whose weapon has the split enchantment counts its flight ticks
 * in persistent data. When the count reaches the tuning delay, it flags itself complete and spawns
 * extra tridents along velocities that ShotgunSplitGeometry fans around its own. Children get a
 * one-item copy of the weapon without Loyalty or split, cannot be picked up, inherit the mother's
 * split progress and carry two child marks. The local mark stops them splitting; the shared mark
 * is read by the damage feature. register must run for onTridentTick to receive events.
 */
package com.calrevio.armament.feature.shotgunsplit;

import com.calrevio.armament.api.ModEnchantments;
import com.calrevio.armament.api.SplitTridentContract;
import com.calrevio.armament.api.SplitTridentData;
import com.calrevio.armament.api.TridentTuningData;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public final class ShotgunSplitFeature {
	static final int SPLIT_DELAY_TICKS = 1;
	static final int OBTAINABLE_MAX_LEVEL = 8;
	static final int ADDITIONAL_TRIDENTS_PER_LEVEL = 3;
	static final double HALF_CONE_DEGREES = 30.0D;

	private static final String SPLIT_AGE_TAG = SplitTridentContract.SHOTGUN_SPLIT_AGE_KEY;
	private static final String SPLIT_COMPLETE_TAG = SplitTridentContract.SHOTGUN_SPLIT_COMPLETE_KEY;
	// Marca na trident filha impede recursão do split.
	private static final String SPLIT_CHILD_TAG = "rzerosarmament:shotgun_split_child";

	private ShotgunSplitFeature() { }

	public static void register() {
		NeoForge.EVENT_BUS.addListener(ShotgunSplitFeature::onTridentTick);
	}

	/**
	 * Runs after every entity tick, but only server-side tridents go on, so ages are counted and
	 * children spawned in one place.
	 */
	private static void onTridentTick(final EntityTickEvent.Post event) {
		if (!(event.getEntity() instanceof ThrownTrident trident)
				|| !(trident.level() instanceof ServerLevel level)) {
			return;
		}

		// Um ciclo por trident mãe; filhas nunca fazem split.
		final CompoundTag data = trident.getPersistentData();
		if (data.getBoolean(SPLIT_CHILD_TAG)
				|| data.getBoolean(SPLIT_COMPLETE_TAG)) {
			return;
		}

		final int enchantmentLevel = ModEnchantments.getLevel(
				level,
				trident.getWeaponItem(),
				ModEnchantments.SHOTGUN_SPLIT
		);
		// Checked before the age is written, so this handler never adds an age tag to tridents
		// without the enchantment.
		if (enchantmentLevel < 1) {
			return;
		}

		// A idade da mãe é a única fonte temporal do split.
		final int flightAgeTicks = data.getInt(SPLIT_AGE_TAG) + 1;
		data.putInt(SPLIT_AGE_TAG, flightAgeTicks);
		final TridentTuningData.Settings tuning = TridentTuningData.read(trident.getWeaponItem());
		// The age counts from 1: with a delay of 1 the split happens on the first tick, with 3 on
		// the third.
		if (flightAgeTicks < tuning.shotgunDelayTicks()) {
			return;
		}

		// Marca como concluído antes de gerar as filhas.
		data.putBoolean(SPLIT_COMPLETE_TAG, true);
		// The tuning angle is the full cone width and is halved below, so 60 gives 30 degrees each
		// side.
		spawnAdditionalTridents(level, trident, enchantmentLevel, tuning.shotgunAngleDegrees());
	}

	private static void spawnAdditionalTridents(
			final ServerLevel level,
			final ThrownTrident source,
			final int enchantmentLevel,
			final int totalAngleDegrees
	) {
		final Vec3 centerVelocity = source.getDeltaMovement();
		final List<ShotgunSplitGeometry.Vector> velocities = ShotgunSplitGeometry.additionalVelocities(
				new ShotgunSplitGeometry.Vector(
						centerVelocity.x,
						centerVelocity.y,
						centerVelocity.z
				),
				enchantmentLevel,
				totalAngleDegrees / 2.0D,
				level.getRandom()::nextDouble
		);
		// An empty list stops here, and since the complete flag is already set, the split is not
		// retried.
		if (velocities.isEmpty()) {
			return;
		}

		// Built once and copied for each child, so every spawned trident holds its own stack.
		final ItemStack childStack = createChildStack(source.getWeaponItem());
		final Entity owner = source.getOwner();
		for (final ShotgunSplitGeometry.Vector velocity : velocities) {
			final ThrownTrident child = new ThrownTrident(
					level,
					source.getX(),
					source.getY(),
					source.getZ(),
					childStack.copy()
			);
			child.setOwner(owner);
			// Filhas não podem ser recolhidas.
			child.pickup = AbstractArrow.Pickup.DISALLOWED;
			// Progress is copied before the marks are added; onTridentTick checks the local tag,
			// while markChild sets the mark that isChild reads.
			SplitTridentData.copySplitProgress(source.getPersistentData(), child.getPersistentData());
			child.getPersistentData().putBoolean(SPLIT_CHILD_TAG, true);
			SplitTridentData.markChild(child.getPersistentData());
			// A direção já vem da geometria; sem imprecisão adicional.
			child.shoot(
					velocity.x(),
					velocity.y(),
					velocity.z(),
					(float) velocity.length(),
					0.0F
			);
			level.addFreshEntity(child);
		}
	}

	/**
	 * copyWithCount(1) leaves the mother's stack untouched, and all other enchantments stay on the
	 * children.
	 */
	private static ItemStack createChildStack(final ItemStack sourceStack) {
		// Filhas não carregam Loyalty nem o próprio split.
		final ItemStack childStack = sourceStack.copyWithCount(1);
		EnchantmentHelper.updateEnchantments(
				childStack,
				enchantments -> enchantments.removeIf(entry -> entry.is(Enchantments.LOYALTY)
						|| entry.is(ModEnchantments.SHOTGUN_SPLIT))
		);
		return childStack;
	}
}
