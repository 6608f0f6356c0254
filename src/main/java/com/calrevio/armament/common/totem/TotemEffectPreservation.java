/*
 * Keeps a player's effects from being cleared by a totem rescue. Before the rescue, the effect
 * types the player currently has are recorded per level and per UUID. When an effect removal with
 * the totem cure arrives, it is cancelled if its type was recorded, and that entry is consumed.
 * Whatever remains is discarded at the end of the level's tick, so a recording must be made in the
 * same tick as the rescue it protects.
 */
package com.calrevio.armament.common.totem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.neoforge.common.EffectCures;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class TotemEffectPreservation {
    /**
     * Keyed by level identity; each player maps to the set of effect types still to be protected.
     */
    private static final Map<ServerLevel, Map<UUID, Set<Holder<MobEffect>>>> PENDING = new IdentityHashMap<>();

    private TotemEffectPreservation() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(TotemEffectPreservation::onEffectRemove);
        NeoForge.EVENT_BUS.addListener(TotemEffectPreservation::onLevelTick);
    }

    public static void preserveExistingEffects(ServerPlayer player) {
        Set<Holder<MobEffect>> effects = new HashSet<>();
        for (MobEffectInstance effect : player.getActiveEffects()) {
            effects.add(effect.getEffect());
        }
        // A player with no effects is not recorded, so no empty sets enter the map.
        if (!effects.isEmpty()) {
            PENDING.computeIfAbsent(player.serverLevel(), ignored -> new HashMap<>())
                    .put(player.getUUID(), effects);
        }
    }

    public static void preserveIfNeeded(
            ServerPlayer player,
            boolean stackPreserved,
            boolean vanillaRescueContinues
    ) {
        // Effects are recorded only when the stack was preserved and the vanilla rescue still goes
        // ahead.
        if (TotemEffectPreservationRules.shouldPreserve(stackPreserved, vanillaRescueContinues)) {
            preserveExistingEffects(player);
        }
    }

    private static void onEffectRemove(MobEffectEvent.Remove event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || event.getCure() != EffectCures.PROTECTED_BY_TOTEM) {
            return;
        }

        Map<UUID, Set<Holder<MobEffect>>> levelPending = PENDING.get(player.serverLevel());
        if (levelPending == null) {
            return;
        }
        Set<Holder<MobEffect>> effects = levelPending.get(player.getUUID());
        // Each recorded type cancels at most one removal because it is taken out of the set; empty
        // sets and levels are then pruned.
        if (effects != null && effects.remove(event.getEffect())) {
            event.setCanceled(true);
            if (effects.isEmpty()) {
                levelPending.remove(player.getUUID());
                if (levelPending.isEmpty()) {
                    PENDING.remove(player.serverLevel());
                }
            }
        }
    }

    private static void onLevelTick(LevelTickEvent.Post event) {
        if (event.getLevel() instanceof ServerLevel level) {
            // Drops every record for the level after its tick, so stale entries never protect
            // effects in a later tick.
            PENDING.remove(level);
        }
    }
}
