/*
 * Turns a totem carrying Self Detonation into a radius-6 blast at the player, and queues another
 * on every tenth active Afterglow tick. Both listeners only queue a PendingExplosion for the
 * level. onLevelTick drains that queue after the level's tick and detonates each entry. Blast
 * Protection on the totem keeps the vanilla rescue and makes its holder immune. That immunity is
 * enforced by the damage calculator and by the Detonate listener, which finds the current blast
 * through a thread-local set around explode().
 */
package com.calrevio.armament.feature.selfdetonation;

import com.calrevio.armament.api.ActiveAfterglowTickEvent;
import com.calrevio.armament.api.ModEnchantments;
import com.calrevio.armament.api.TotemUseContract;
import com.calrevio.armament.api.TotemUseService;
import com.calrevio.armament.common.totem.TotemActivationVisuals;
import com.calrevio.armament.common.totem.TotemEffectPreservation;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingUseTotemEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class SelfDetonationFeature {
	/**
	 * Keyed by level identity. Each list is created on first use and removed whole at the end of
	 * that level's tick, so every entry explodes once.
	 */
	private static final Map<ServerLevel, List<PendingExplosion>> PENDING_EXPLOSIONS = new IdentityHashMap<>();
	/**
	 * Set only for the span of one level.explode() call, so onExplosionDetonate can tell this
	 * feature's blasts from any others.
	 */
	private static final ThreadLocal<ActiveExplosion> ACTIVE_EXPLOSION = new ThreadLocal<>();
	private static TotemUseService totemUseService;

	private SelfDetonationFeature() {
	}

	public static void register(TotemUseService service) {
		totemUseService = service;
		// Lowest priority runs this after listeners registered at higher priorities for the same
		// event.
		NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, SelfDetonationFeature::onLivingUseTotem);
		NeoForge.EVENT_BUS.addListener(SelfDetonationFeature::onActiveAfterglowTick);
		NeoForge.EVENT_BUS.addListener(SelfDetonationFeature::onExplosionDetonate);
		NeoForge.EVENT_BUS.addListener(SelfDetonationFeature::onLevelTick);
	}

	private static void onLivingUseTotem(LivingUseTotemEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}

		ServerLevel level = player.serverLevel();
		ItemStack usedTotem = event.getTotem();
		if (ModEnchantments.getLevel(level, usedTotem, ModEnchantments.SELF_DETONATION) < 1) {
			return;
		}

		int blastProtectionLevel = ModEnchantments.getLevel(level, usedTotem, Enchantments.BLAST_PROTECTION);
		// With Blast Protection the vanilla rescue goes ahead; otherwise the event is cancelled
		// and the totem is consumed manually.
		boolean retainsVanillaRescue = SelfDetonationRules.retainsVanillaRescue(blastProtectionLevel);
		var consumptionMode = retainsVanillaRescue
				? TotemUseContract.ConsumptionMode.VANILLA_SHRINKS_STACK
				: TotemUseContract.ConsumptionMode.MANUAL;
		totemUseService.synchronize(level, usedTotem);
		var useResult = totemUseService.use(player, usedTotem, consumptionMode);
		TotemActivationVisuals.prepare(player, true, true);
		TotemEffectPreservation.preserveIfNeeded(
				player,
				useResult.retention() == TotemUseContract.Retention.DURABILITY,
				retainsVanillaRescue);
		if (!retainsVanillaRescue) {
			event.setCanceled(true);
			// Cancelling stops vanilla's rescue, including its totem animation, so the entity
			// event vanilla uses for that animation (35) is broadcast here instead.
			level.broadcastEntityEvent(player, (byte) 35);
		}

		// A rescued player is immune to their own detonation.
		UUID immunePlayer = retainsVanillaRescue ? player.getUUID() : null;
		// The position is captured now, so the blast goes off at this spot at the end of the tick
		// even if the player has moved.
		PENDING_EXPLOSIONS.computeIfAbsent(level, ignored -> new ArrayList<>())
				.add(new PendingExplosion(
						player.getUUID(),
						immunePlayer,
						hasAfterglow(level, usedTotem),
						player.getX(),
						player.getY(),
						player.getZ()));
	}

	private static void onActiveAfterglowTick(ActiveAfterglowTickEvent event) {
		ServerPlayer player = event.player();
		ServerLevel level = player.serverLevel();
		ItemStack totem = event.stack();
		// Active ticks 10 and 20 queue a blast; ticks 0 and 15 do not. The totem must still carry
		// Self Detonation.
		if (!SelfDetonationRules.isAfterglowExplosionDue(event.activeTicks())
				|| ModEnchantments.getLevel(level, totem, ModEnchantments.SELF_DETONATION) < 1) {
			return;
		}

		// Only Blast Protection makes the player immune; Afterglow alone does not.
		UUID immunePlayer = SelfDetonationRules.retainsVanillaRescue(
				ModEnchantments.getLevel(level, totem, Enchantments.BLAST_PROTECTION)) ? player.getUUID() : null;
		// Blasts queued from Afterglow always leave blocks intact.
		PENDING_EXPLOSIONS.computeIfAbsent(level, ignored -> new ArrayList<>())
				.add(new PendingExplosion(
						player.getUUID(),
						immunePlayer,
						true,
						player.getX(),
						player.getY(),
						player.getZ()));
	}

	private static boolean hasAfterglow(ServerLevel level, ItemStack totem) {
		return SelfDetonationRules.preservesBlocks(ModEnchantments.getLevel(
				level, totem, ModEnchantments.AFTERGLOW));
	}

	/**
	 * Detonates the explosions queued for this level at the end of its tick.
	 */
	@SuppressWarnings("deprecation")
	private static void onLevelTick(LevelTickEvent.Post event) {
		if (!(event.getLevel() instanceof ServerLevel level)) {
			return;
		}

		// Removing the list before iterating sends blasts queued during these explosions (for
		// example by another totem use) into a fresh list for the next tick instead of this loop.
		List<PendingExplosion> explosions = PENDING_EXPLOSIONS.remove(level);
		if (explosions == null) {
			return;
		}

		for (PendingExplosion pending : explosions) {
			createExplosion(level, pending);
		}
	}

	@SuppressWarnings("deprecation")
	private static void createExplosion(ServerLevel level, PendingExplosion pending) {
		// The owner may no longer be in the level, in which case it is null.
		Entity owner = level.getPlayerByUUID(pending.ownerId());
		// A null owner gives a damage source with no attacker.
		DamageSource damageSource = Explosion.getDefaultDamageSource(level, owner);
		// The finally block clears this marker even if explode() throws, so a stale marker cannot
		// match a later blast.
		ACTIVE_EXPLOSION.set(new ActiveExplosion(level, pending));
		try {
			// No source entity is passed and fire is off. With Afterglow, interaction NONE leaves
			// blocks alone; otherwise MOB lets block damage follow the mob griefing rule.
			level.explode(
					null,
					damageSource,
					new SelfDetonationDamageCalculator(pending.immunePlayerId()),
					pending.x(),
					pending.y(),
					pending.z(),
					SelfDetonationRules.CHARGED_CREEPER_EXPLOSION_RADIUS,
					false,
					pending.preservesBlocks() ? Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.MOB,
					pending.preservesBlocks() ? ParticleTypes.EXPLOSION_EMITTER : ParticleTypes.EXPLOSION,
					ParticleTypes.EXPLOSION_EMITTER,
					SoundEvents.GENERIC_EXPLODE);
		} finally {
			ACTIVE_EXPLOSION.remove();
		}
	}

	private static void onExplosionDetonate(ExplosionEvent.Detonate event) {
		ActiveExplosion active = ACTIVE_EXPLOSION.get();
		// Acts only on a blast that has an immune player, is in the same level, has radius 6 and
		// has exactly the queued center. Anything else is left untouched.
		if (active == null
				|| active.pending().immunePlayerId() == null
				|| event.getLevel() != active.level()
				|| event.getExplosion().radius() != SelfDetonationRules.CHARGED_CREEPER_EXPLOSION_RADIUS
				|| !event.getExplosion().center().equals(new Vec3(
						active.pending().x(), active.pending().y(), active.pending().z()))) {
			return;
		}

		// Drops the immune player from the affected entities, on top of the calculator's zero
		// damage and knockback.
		event.getAffectedEntities().removeIf(entity ->
				active.pending().immunePlayerId().equals(entity.getUUID()));
	}

	private record ActiveExplosion(ServerLevel level, PendingExplosion pending) {
	}

	/**
	 * immunePlayerId is null when nobody is exempt. preservesBlocks selects no block damage and
	 * the larger small-particle type.
	 */
	private record PendingExplosion(
			UUID ownerId,
			@Nullable UUID immunePlayerId,
			boolean preservesBlocks,
			double x,
			double y,
			double z) {
	}

	/**
	 * A per-explosion calculator that exempts only the immune player from damage and knockback.
	 */
	private static final class SelfDetonationDamageCalculator extends ExplosionDamageCalculator {
		@Nullable
		private final UUID immunePlayerId;

		/**
		 * A null id makes every check fall through to the base calculator.
		 */
		private SelfDetonationDamageCalculator(@Nullable UUID immunePlayerId) {
			this.immunePlayerId = immunePlayerId;
		}

		@Override
		public boolean shouldDamageEntity(Explosion explosion, Entity entity) {
			return !isImmune(entity) && super.shouldDamageEntity(explosion, entity);
		}

		@Override
		public float getKnockbackMultiplier(Entity entity) {
			return isImmune(entity) ? 0.0F : super.getKnockbackMultiplier(entity);
		}

		private boolean isImmune(Entity entity) {
			return immunePlayerId != null && immunePlayerId.equals(entity.getUUID());
		}
	}
}
