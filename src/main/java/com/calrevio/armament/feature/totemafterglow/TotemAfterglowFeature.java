/*
 * Keeps a player alive on an afterglow totem after a totem use resolves with AFTERGLOW retention,
 * then drains that totem and kills the player when it runs out, leaves the offhand or is tossed.
 * onTotemUseResolved tags the stack with the player's UUID, writes its damage fields, records the
 * player in static UUID-keyed collections and grants the effect set. onPlayerTick then re-applies
 * effects each tick, adds one damage every fourth tick and posts ActiveAfterglowTickEvent with a
 * running count. onLivingDeath and onDamage prevent death while the tagged totem is in the
 * offhand, and onEffectApplicable blocks weaker copies of three effects.
 */
package com.calrevio.armament.feature.totemafterglow;

import com.calrevio.armament.api.ActiveAfterglowTickEvent;
import com.calrevio.armament.api.TotemUseContract;
import com.calrevio.armament.api.TotemUseResolvedEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class TotemAfterglowFeature {
    /**
     * Players whose afterglow is tracked; once a player is in this set, onPlayerTick treats a
     * missing owned offhand totem as grounds to kill. An owned totem in the offhand re-adds the
     * player even when the entry is absent.
     */
    private static final Set<UUID> ACTIVE_PLAYERS = new HashSet<>();
    /**
     * Players just activated, who may have one death cancelled; the entry is consumed by the first
     * death check or cleared on the player's next post-tick, whichever comes first.
     */
    private static final Set<UUID> PENDING_INITIAL_RESCUES = new HashSet<>();
    /**
     * Ticks spent active, set to 0 on activation and raised by one on each active tick; the value
     * is passed on in ActiveAfterglowTickEvent.
     */
    private static final Map<UUID, Integer> ACTIVE_TICKS = new HashMap<>();

    /**
     * applyEffects gives each of these at amplifier 9 with infinite duration.
     */
    private static final List<Holder<MobEffect>> EFFECTS = List.of(
            MobEffects.DAMAGE_BOOST,
            MobEffects.FIRE_RESISTANCE,
            MobEffects.DIG_SPEED,
            MobEffects.DAMAGE_RESISTANCE,
            MobEffects.ABSORPTION,
            MobEffects.REGENERATION,
            MobEffects.HEALTH_BOOST,
            MobEffects.WATER_BREATHING,
            MobEffects.NIGHT_VISION);

    private TotemAfterglowFeature() {
    }

    /**
     * The damage and death listeners use HIGHEST priority so they zero damage or cancel death
     * before default-priority listeners run.
     */
    public static void register() {
        NeoForge.EVENT_BUS.addListener(TotemAfterglowFeature::onTotemUseResolved);
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, TotemAfterglowFeature::onDamage);
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, TotemAfterglowFeature::onLivingDeath);
        NeoForge.EVENT_BUS.addListener(TotemAfterglowFeature::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(TotemAfterglowFeature::onEffectApplicable);
        NeoForge.EVENT_BUS.addListener(TotemAfterglowFeature::onItemToss);
    }

    private static void onTotemUseResolved(TotemUseResolvedEvent event) {
        // DURABILITY and CONSUMED results are ignored; only afterglow starts tracking.
        if (event.result().retention() != TotemUseContract.Retention.AFTERGLOW) {
            return;
        }

        ServerPlayer player = event.player();
        ItemStack totem = event.stack();
        // Writing the result's max and next damage turns the stack's durability into the timer
        // that onPlayerTick drains.
        totem.set(DataComponents.MAX_DAMAGE, event.result().maxDamage());
        totem.set(DataComponents.DAMAGE, event.result().nextDamage());
        // isOwnedBy checks this tag, and TotemDurabilityFeature.synchronize skips any stack
        // carrying it, so its durability sync never overwrites the afterglow values.
        CustomData.update(DataComponents.CUSTOM_DATA, totem, tag -> tag.putUUID(TotemUseContract.ACTIVE_AFTERGLOW_OWNER_KEY, player.getUUID()));

        ACTIVE_PLAYERS.add(player.getUUID());
        // Lets onLivingDeath cancel one death before this player's next post-tick clears the
        // entry.
        PENDING_INITIAL_RESCUES.add(player.getUUID());
        ACTIVE_TICKS.put(player.getUUID(), 0);

        applyEffects(player);
    }

    private static void onLivingDeath(LivingDeathEvent event) {
        // remove() both reports whether the player was pending and consumes the entry, so at most
        // one death is cancelled per activation, and only while the tagged totem is in the
        // offhand.
        if (event.getEntity() instanceof ServerPlayer player
                && TotemAfterglowRules.rescuesInitialDeath(PENDING_INITIAL_RESCUES.remove(player.getUUID()), isOwnedBy(player.getOffhandItem(), player.getUUID()))) {
            // Health is set to 1 before cancelling so the player does not stay alive at zero
            // health.
            player.setHealth(1.0F);
            event.setCanceled(true);
        }
    }

    private static void onDamage(LivingDamageEvent.Pre event) {
        // Only hits that would empty health plus absorption are zeroed; e.g. health 4, absorption
        // 2, damage 6 gives 6 >= 6 and becomes 0, while damage 5 lands normally.
        if (event.getEntity() instanceof ServerPlayer player
                && TotemAfterglowRules.absorbsFatalDamage(isOwnedBy(player.getOffhandItem(), player.getUUID()), player.getHealth(), player.getAbsorptionAmount(), event.getNewDamage())) {
            event.setNewDamage(0.0F);
            // Totem particles centred at mid-body, spread over half the bounding box, plus the
            // totem sound mark each absorbed hit.
            player.serverLevel().sendParticles(ParticleTypes.TOTEM_OF_UNDYING, player.getX(), player.getY() + player.getBbHeight() * 0.5, player.getZ(),
                    30, player.getBbWidth() * 0.5, player.getBbHeight() * 0.5, player.getBbWidth() * 0.5, 0.1);
            player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    private static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Clearing here ends the initial-rescue window after the first post-tick that follows
        // activation.
        PENDING_INITIAL_RESCUES.remove(player.getUUID());
        ItemStack offhand = player.getOffhandItem();
        // Either a tracked entry or an owned offhand totem counts as active.
        boolean active = ACTIVE_PLAYERS.contains(player.getUUID()) || isOwnedBy(offhand, player.getUUID());
        if (!active) {
            return;
        }
        ACTIVE_PLAYERS.add(player.getUUID());

        // active is always true at this point, so this fires exactly when the owned totem is no
        // longer in the offhand: every owned copy in the inventory and on the cursor is emptied,
        // tracking ends and the player is killed.
        if (TotemAfterglowRules.mustDieForRemoval(active, isOwnedBy(offhand, player.getUUID()))) {
            removeOwnedTotems(player);
            ACTIVE_PLAYERS.remove(player.getUUID());
            ACTIVE_TICKS.remove(player.getUUID());
            kill(player);
            return;
        }

        // applyEffects skips effects already at amplifier 9 or higher with infinite duration, so
        // each tick this restores only those that were removed, shortened or weakened.
        applyEffects(player);

        // Every fourth tickCount, damage rises by one; e.g. max 12: damage 10 becomes 11 and is
        // stored, then 11 becomes 12, which is exhausted, so the stack shrinks and the player
        // dies. A missing MAX_DAMAGE reads as 0, making nextDamage 0 and exhaustion immediate.
        if (player.tickCount % 4 == 0) {
            int maxDamage = offhand.getOrDefault(DataComponents.MAX_DAMAGE, 0);
            int nextDamage = TotemAfterglowRules.nextDamage(offhand.getOrDefault(DataComponents.DAMAGE, 0), maxDamage);
            if (TotemAfterglowRules.isExhausted(nextDamage, maxDamage)) {
                offhand.shrink(1);
                ACTIVE_PLAYERS.remove(player.getUUID());
                ACTIVE_TICKS.remove(player.getUUID());
                kill(player);
                return;
            }
            offhand.set(DataComponents.DAMAGE, nextDamage);
        }

        // merge stores 1 when no entry exists and otherwise adds one, so the posted count includes
        // this tick; after activation stores 0, the first tick posts 1.
        int activeTicks = ACTIVE_TICKS.merge(player.getUUID(), 1, Integer::sum);
        NeoForge.EVENT_BUS.post(new ActiveAfterglowTickEvent(player, offhand, activeTicks));
    }

    /**
     * Empties owned stacks in every inventory slot and on the cursor by setting their count to 0;
     * returns whether any was found.
     */
    private static boolean removeOwnedTotems(ServerPlayer player) {
        boolean found = false;
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (isOwnedBy(stack, player.getUUID())) {
                stack.setCount(0);
                found = true;
            }
        }

        ItemStack carried = player.containerMenu.getCarried();
        if (isOwnedBy(carried, player.getUUID())) {
            carried.setCount(0);
            found = true;
        }
        return found;
    }

    private static boolean isOwnedBy(ItemStack stack, UUID playerId) {
        // Missing custom data reads as an empty tag, so untagged or empty stacks are never owned.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        return tag.hasUUID(TotemUseContract.ACTIVE_AFTERGLOW_OWNER_KEY) && playerId.equals(tag.getUUID(TotemUseContract.ACTIVE_AFTERGLOW_OWNER_KEY));
    }

    private static void applyEffects(ServerPlayer player) {
        for (Holder<MobEffect> effect : EFFECTS) {
            MobEffectInstance current = player.getEffect(effect);
            // An effect is skipped only when it is already amplifier 9 or higher and infinite; a
            // shorter or weaker copy is replaced.
            if (current != null && current.getAmplifier() >= 9 && current.isInfiniteDuration()) {
                continue;
            }
            // Duration -1 is infinite and amplifier 9 is level ten; the effect is not ambient,
            // shows no particles and shows its icon.
            player.addEffect(new MobEffectInstance(effect, -1, 9, false, false, true));
        }
    }

    private static void kill(ServerPlayer player) {
        // Generic kill source at Float.MAX_VALUE; onDamage still zeroes this hit like any other if
        // an owned totem remains in the offhand.
        player.hurt(player.damageSources().genericKill(), Float.MAX_VALUE);
    }

    private static void onItemToss(ItemTossEvent event) {
        // Tossing an owned totem discards the dropped item entity, so the item is destroyed,
        // tracking ends and the thrower is killed.
        if (event.getPlayer() instanceof ServerPlayer player && isOwnedBy(event.getEntity().getItem(), player.getUUID())) {
            event.getEntity().discard();
            ACTIVE_PLAYERS.remove(player.getUUID());
            ACTIVE_TICKS.remove(player.getUUID());
            kill(player);
        }
    }

    private static void onEffectApplicable(MobEffectEvent.Applicable event) {
        // While the owned totem is in the offhand, incoming regeneration, absorption or fire
        // resistance below amplifier 9 is refused, keeping the copies that applyEffects grants
        // from being replaced by weaker ones.
        if (event.getEntity() instanceof ServerPlayer player && isOwnedBy(player.getOffhandItem(), player.getUUID())) {
            MobEffectInstance effect = event.getEffectInstance();
            if ((effect.getEffect().equals(MobEffects.REGENERATION)
                    || effect.getEffect().equals(MobEffects.ABSORPTION)
                    || effect.getEffect().equals(MobEffects.FIRE_RESISTANCE))
                    && effect.getAmplifier() < 9) {
                event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
            }
        }
    }
}
