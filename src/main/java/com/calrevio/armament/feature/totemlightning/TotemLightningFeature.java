/*
 * Runs a timed lightning storm around a player whose totem of undying carries the tribulation
 * enchantment. Using such a totem starts a countdown and grants fire resistance. On every second
 * game tick, each level advances the countdown of players it holds and strikes a bolt near each
 * one. Lightning damage to a player with an active countdown is canceled, as is damage from a bolt
 * spawned for that player. Afterglow ticks extend both the countdown and the fire resistance.
 * Death, expiry or a missing player ends the countdown, and bolt records are dropped once the bolt
 * is gone from every level.
 */
package com.calrevio.armament.feature.totemlightning;

import com.calrevio.armament.api.ActiveAfterglowTickEvent;
import com.calrevio.armament.api.ModEnchantments;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.stream.StreamSupport;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingUseTotemEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class TotemLightningFeature {
    /**
     * Active countdowns keyed by player UUID; an entry's presence alone makes that player immune
     * to all lightning damage.
     */
    private static final Map<UUID, Tribulation> TRIBULATIONS = new HashMap<>();
    /**
     * Maps each spawned bolt's UUID to the player it must not hurt.
     */
    private static final Map<UUID, UUID> LIGHTNING_IMMUNITIES = new HashMap<>();

    private TotemLightningFeature() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(TotemLightningFeature::onTotemUse);
        NeoForge.EVENT_BUS.addListener(TotemLightningFeature::onActiveAfterglowTick);
        NeoForge.EVENT_BUS.addListener(TotemLightningFeature::onLevelTick);
        NeoForge.EVENT_BUS.addListener(TotemLightningFeature::onIncomingDamage);
        NeoForge.EVENT_BUS.addListener(TotemLightningFeature::onLivingDeath);
    }

    private static void onTotemUse(LivingUseTotemEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ItemStack totem = event.getTotem();
        ServerLevel level = player.serverLevel();
        if (ModEnchantments.getLevel(level, totem, ModEnchantments.TRIBULATION) > 0) {
            // Replaces any running countdown, so a second totem resets it to the full 300 ticks
            // rather than adding to it.
            TRIBULATIONS.put(player.getUUID(), new Tribulation(TotemLightningRules.TRIBULATION_DURATION));
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 400, 0));
        }
    }

    private static void onActiveAfterglowTick(ActiveAfterglowTickEvent event) {
        ServerPlayer player = event.player();
        if (!TotemLightningRules.shouldExtendForAfterglow(event.activeTicks())
                || ModEnchantments.getLevel(player.serverLevel(), event.stack(), ModEnchantments.TRIBULATION) < 1) {
            return;
        }

        Tribulation current = TRIBULATIONS.get(player.getUUID());
        if (current == null) {
            return;
        }

        // The countdown is extended before the fire resistance check, so an infinite fire
        // resistance does not block the extension.
        TRIBULATIONS.put(player.getUUID(), new Tribulation(TotemLightningRules.extendTribulation(current.remainingTicks())));

        MobEffectInstance fireResistance = player.getEffect(MobEffects.FIRE_RESISTANCE);
        if (fireResistance != null && fireResistance.isInfiniteDuration()) {
            return;
        }

        // With no fire resistance left, the new effect lasts 0 + 100 = 100 ticks.
        int remaining = fireResistance == null ? 0 : fireResistance.getDuration();
        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, TotemLightningRules.extendTribulation(remaining), 0));
    }

    private static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        long gameTime = level.getGameTime();
        if (TotemLightningRules.isDue(gameTime, TotemLightningRules.TRIBULATION_INTERVAL)) {
            tickTribulations(level);
        }
        // Drops the immunity once its bolt is no longer found in any of the server's levels, which
        // keeps the map from growing.
        LIGHTNING_IMMUNITIES.keySet().removeIf(id -> StreamSupport.stream(level.getServer().getAllLevels().spliterator(), false)
                .allMatch(other -> other.getEntity(id) == null));
    }

    /**
     * This runs once per level, so only the level that finds the player advances its entry;
     * entries for players elsewhere are skipped untouched. Starting at 300 and losing 2 per pass,
     * the entry reaches -2 on the 151st pass and is removed, after 150 bolts.
     */
    private static void tickTribulations(ServerLevel level) {
        Iterator<Map.Entry<UUID, Tribulation>> iterator = TRIBULATIONS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Tribulation> entry = iterator.next();
            Tribulation state = entry.getValue();
            Entity playerEntity = level.getPlayerByUUID(entry.getKey());

            if (playerEntity == null) {
                continue;
            }

            int remaining = TotemLightningRules.advanceTribulation(state.remainingTicks());
            if (!(playerEntity instanceof ServerPlayer player) || !player.isAlive() || TotemLightningRules.hasExpired(remaining)) {
                iterator.remove();
                continue;
            }

            double angle = level.random.nextDouble() * Math.PI * 2.0;
            // Taking the square root of a uniform value spreads strikes evenly over the disc's
            // area instead of bunching them near the player.
            double radius = Math.sqrt(level.random.nextDouble()) * TotemLightningRules.TRIBULATION_RADIUS;
            double x = player.getX() + Math.cos(angle) * radius;
            double z = player.getZ() + Math.sin(angle) * radius;
            spawnLightning(level, new Vec3(x, player.getY(), z), player);
            entry.setValue(new Tribulation(remaining));
        }
    }

    private static void spawnLightning(ServerLevel level, Vec3 position, ServerPlayer immunePlayer) {
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        if (bolt == null) {
            return;
        }

        bolt.moveTo(position);
        // The bolt is recorded before it is added to the level, so its damage is already
        // recognised when it lands.
        if (immunePlayer != null) {
            bolt.setCause(immunePlayer);
            LIGHTNING_IMMUNITIES.put(bolt.getUUID(), immunePlayer.getUUID());
        }
        level.addFreshEntity(bolt);
    }

    private static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (event.getSource().is(DamageTypes.LIGHTNING_BOLT) && event.getEntity() instanceof ServerPlayer player && isProtectedOwner(player.getUUID())) {
            event.setCanceled(true);
            return;
        }

        Entity direct = event.getSource().getDirectEntity();
        if (direct == null) {
            return;
        }

        UUID immune = LIGHTNING_IMMUNITIES.get(direct.getUUID());
        if (immune != null && immune.equals(event.getEntity().getUUID())) {
            event.setCanceled(true);
        }
    }

    private static boolean isProtectedOwner(UUID playerId) {
        return TRIBULATIONS.containsKey(playerId);
    }

    private static void onLivingDeath(LivingDeathEvent event) {
        // A canceled death leaves the countdown running.
        if (event.isCanceled()) {
            return;
        }

        TRIBULATIONS.remove(event.getEntity().getUUID());
    }

    private record Tribulation(int remainingTicks) {
    }
}
