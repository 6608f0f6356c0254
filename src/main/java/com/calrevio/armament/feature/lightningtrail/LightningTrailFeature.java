/*
 * Adds lightning to enchanted tridents: a thrown trident counts its flight ticks and calls down
 * bolts on the ground below it, and a player spinning with a riptide trident calls bolts at their
 * own position. The counter and a stop flag live in the trident's persistent data, and the impact
 * handler sets that flag so later ticks stop striking. Each bolt is tagged as trail lightning and
 * records its owner's UUID, so the struck-by-lightning listener and the manual strike path can
 * both spare the owner. When fire is disabled, bolts are visual only, and damage is applied by
 * hand with fire ticks passed through the rules.
 */
package com.calrevio.armament.feature.lightningtrail;

import com.calrevio.armament.api.ModEnchantments;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.event.entity.EntityStruckByLightningEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public final class LightningTrailFeature {
	private static final String CONFIG_FILE_NAME = "rzerosarmament-lightning-trail.toml";
	private static final String FLIGHT_AGE_TAG = "rzerosarmament:lightning_trail_age";
	private static final String TRAIL_STOPPED_TAG = "rzerosarmament:lightning_trail_stopped";
	private static final String TRAIL_LIGHTNING_TAG = "rzerosarmament:lightning_trail_bolt";
	private static final String OWNER_UUID_TAG = "rzerosarmament:lightning_trail_owner";
	private static final double DAMAGE_RADIUS = 3.0;

	private LightningTrailFeature() {
	}

	/** Registers lightning-trail configuration and trident strike listeners. */
	public static void register(ModContainer modContainer) {
		modContainer.registerConfig(ModConfig.Type.COMMON, LightningTrailConfig.SPEC, CONFIG_FILE_NAME);
		NeoForge.EVENT_BUS.addListener(LightningTrailFeature::onTridentTick);
		NeoForge.EVENT_BUS.addListener(LightningTrailFeature::onPlayerTick);
		NeoForge.EVENT_BUS.addListener(LightningTrailFeature::onProjectileImpact);
		NeoForge.EVENT_BUS.addListener(LightningTrailFeature::onEntityStruckByLightning);
	}

	/**
	 * Runs after each entity tick and acts only on server-side thrown tridents whose weapon item
	 * has Lightning Trail at level 1 or higher.
	 */
	private static void onTridentTick(EntityTickEvent.Post event) {
		if (!(event.getEntity() instanceof ThrownTrident trident) || !(trident.level() instanceof ServerLevel level)) {
			return;
		}
		if (ModEnchantments.getLevel(level, trident.getWeaponItem(), ModEnchantments.LIGHTNING_TRAIL) < 1) {
			return;
		}

		CompoundTag data = trident.getPersistentData();
		// The fire clear runs before the stop check, so a trident that has stopped striking is
		// still put out on every tick.
		if (!LightningTrailConfig.CREATES_FIRE.getAsBoolean()) {
			// Keep the trident itself from burning while fire is disabled.
			trident.clearFire();
		}
		if (data.getBoolean(TRAIL_STOPPED_TAG)) {
			return;
		}

		// getInt returns 0 for a missing key, so the first tracked tick gives age 1, then 2, and
		// so on; keeping it in persistent data lets the count carry over with the entity.
		int age = data.getInt(FLIGHT_AGE_TAG) + 1;
		data.putInt(FLIGHT_AGE_TAG, age);
		// shouldStrike decides from the age and squared speed; if no ground is found below, that
		// tick spawns nothing.
		if (LightningTrailRules.shouldStrike(age, trident.getDeltaMovement().lengthSqr())) {
			findGroundBelow(level, trident)
				.ifPresent(pos -> spawnTrailLightning(level, trident.getOwner(), pos));
		}
	}

	/**
	 * Fires a bolt at the player's own position on every server tick while they are auto-spin
	 * attacking with a qualifying trident, so a riptide dash leaves a line of strikes.
	 */
	private static void onPlayerTick(EntityTickEvent.Post event) {
		if (!(event.getEntity() instanceof ServerPlayer player)
			|| !(player.level() instanceof ServerLevel level)
			|| !player.isAutoSpinAttack()) {
			return;
		}

		ItemStack activeTrident = findActiveRiptideTrident(level, player);
		if (activeTrident.isEmpty()) {
			return;
		}

		spawnTrailLightning(level, player, player.position());
	}

	/**
	 * Needs a trident as the weapon item, then returns the first hand-slot trident that the rules
	 * accept given the spin state, Riptide level and Lightning Trail level, or EMPTY if none does.
	 */
	private static ItemStack findActiveRiptideTrident(ServerLevel level, ServerPlayer player) {
		ItemStack heldWeapon = player.getWeaponItem();
		if (!heldWeapon.is(Items.TRIDENT)) {
			return ItemStack.EMPTY;
		}

		for (ItemStack stack : player.getHandSlots()) {
			if (stack.is(Items.TRIDENT)
				&& LightningTrailRules.shouldStrikeDuringRiptide(
					player.isAutoSpinAttack(),
					ModEnchantments.getLevel(level, stack, Enchantments.RIPTIDE),
					ModEnchantments.getLevel(level, stack, ModEnchantments.LIGHTNING_TRAIL))) {
				return stack;
			}
		}
		return ItemStack.EMPTY;
	}

	/**
	 * Ignores MISS results, so only real block or entity hits can end the trail.
	 */
	private static void onProjectileImpact(ProjectileImpactEvent event) {
		if (!(event.getProjectile() instanceof ThrownTrident trident)
			|| !(trident.level() instanceof ServerLevel level)
			|| event.getRayTraceResult().getType() == HitResult.Type.MISS) {
			return;
		}
		if (ModEnchantments.getLevel(level, trident.getWeaponItem(), ModEnchantments.LIGHTNING_TRAIL) < 1) {
			return;
		}

		if (!LightningTrailConfig.CREATES_FIRE.getAsBoolean()) {
			trident.clearFire();
		}

		// With the loyalty level, shouldStopAfterImpact decides whether the trail ends; the flag
		// it sets is what makes onTridentTick return early on later ticks.
		int loyaltyLevel = ModEnchantments.getLevel(level, trident.getWeaponItem(), Enchantments.LOYALTY);
		if (LightningTrailRules.shouldStopAfterImpact(loyaltyLevel)) {
			trident.getPersistentData().putBoolean(TRAIL_STOPPED_TAG, true);
		}
	}

	/**
	 * Casts a ray straight down from the trident to the world's minimum build height, hitting
	 * block colliders and ignoring fluids; a MISS over the void means there is nowhere to strike.
	 */
	private static Optional<Vec3> findGroundBelow(ServerLevel level, ThrownTrident trident) {
		Vec3 position = trident.position();
		Vec3 bottom = new Vec3(position.x, level.getMinBuildHeight(), position.z);
		BlockHitResult hit = level.clip(new ClipContext(
			position,
			bottom,
			ClipContext.Block.COLLIDER,
			ClipContext.Fluid.NONE,
			trident));
		if (hit.getType() == HitResult.Type.MISS) {
			return Optional.empty();
		}

		BlockPos pos = hit.getBlockPos();
		// The bolt goes on top of the hit block: a hit at block (4, 62, -7) gives (4.5, 63.0,
		// -6.5).
		return Optional.of(Vec3.atBottomCenterOf(pos.above()));
	}

	/**
	 * Ownerless tridents get no owner UUID, so their bolts protect nobody; only a player owner is
	 * set as the bolt's cause.
	 */
	private static void spawnTrailLightning(ServerLevel level, Entity owner, Vec3 position) {
		LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(level);
		if (lightning == null) {
			return;
		}
		lightning.moveTo(position);
		lightning.getPersistentData().putBoolean(TRAIL_LIGHTNING_TAG, true);
		UUID ownerId = owner == null ? null : owner.getUUID();
		if (ownerId != null) {
			lightning.getPersistentData().putUUID(OWNER_UUID_TAG, ownerId);
		}
		if (owner instanceof ServerPlayer player) {
			lightning.setCause(player);
		}
		boolean createsFire = LightningTrailConfig.CREATES_FIRE.getAsBoolean();
		// With fire disabled the bolt is visual only, so it neither places fire nor damages
		// anything, and the manual strike below supplies the damage.
		lightning.setVisualOnly(!createsFire);
		level.addFreshEntity(lightning);
		if (!createsFire) {
			strikeNearbyEntitiesWithoutFire(level, lightning);
		}
	}

	/**
	 * getEntities leaves out the bolt itself and keeps only living entities, in a box reaching
	 * DAMAGE_RADIUS sideways and below but six blocks higher above; a bolt at (10, 64, 10) covers
	 * (7, 61, 7) to (13, 73, 13).
	 */
	private static void strikeNearbyEntitiesWithoutFire(ServerLevel level, LightningBolt lightning) {
		Vec3 position = lightning.position();
		// A visual-only bolt deals no damage itself, so strike nearby
		// entities here while keeping their fire state unchanged.
		AABB damageArea = new AABB(
			position.x - DAMAGE_RADIUS,
			position.y - DAMAGE_RADIUS,
			position.z - DAMAGE_RADIUS,
			position.x + DAMAGE_RADIUS,
			position.y + DAMAGE_RADIUS + 6.0,
			position.z + DAMAGE_RADIUS);
		List<Entity> targets = level.getEntities(lightning, damageArea, Entity::isAlive);
		for (Entity target : targets) {
			// The owner is skipped first; the event hook then posts the struck-by-lightning event
			// and returns true when a listener cancels it, in which case the target is skipped as
			// well.
			if (isProtected(lightning, target) || EventHooks.onEntityStruckByLightning(target, lightning)) {
				continue;
			}
			// The fire ticks are read before thunderHit, so the rules can compare the values from
			// before and after the strike and set the result.
			int fireTicksBefore = target.getRemainingFireTicks();
			target.thunderHit(level, lightning);
			target.setRemainingFireTicks(LightningTrailRules.fireTicksAfterStrike(
				false,
				fireTicksBefore,
				target.getRemainingFireTicks()));
		}
	}

	/**
	 * Only bolts tagged as trail lightning are affected, so natural or other lightning never hits
	 * this check; cancelling here covers damage from bolts that are not visual only.
	 */
	private static void onEntityStruckByLightning(EntityStruckByLightningEvent event) {
		CompoundTag data = event.getLightning().getPersistentData();
		if (!data.getBoolean(TRAIL_LIGHTNING_TAG)) {
			return;
		}
		if (isProtected(event.getLightning(), event.getEntity())) {
			event.setCanceled(true);
		}
	}

	/**
	 * Protection needs a stored owner UUID, so bolts from ownerless tridents never spare any
	 * entity.
	 */
	private static boolean isProtected(LightningBolt lightning, Entity target) {
		CompoundTag data = lightning.getPersistentData();
		return data.hasUUID(OWNER_UUID_TAG)
			&& LightningTrailRules.isProtectedOwner(data.getUUID(OWNER_UUID_TAG), target.getUUID());
	}
}
