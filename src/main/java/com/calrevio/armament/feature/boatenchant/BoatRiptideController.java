/*
 * Drives a boat's riptide on the server. use runs when a controlling passenger with an empty main
 * hand asks to dash; it asks BoatRiptideRules which activation applies and records the result. The
 * mode ordinal, user UUID, last-wet time and last-use time live in the boat's persistent data,
 * while the tick counter lives behind BoatStateAccess. Each tick, prepareTick runs first to check
 * the user and renew the spin attack, and finishTick runs after it to refill or count down the
 * ticks. stop clears all of this state and halts the boat.
 */
package com.calrevio.armament.feature.boatenchant;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.entity.vehicle.ChestBoat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;

public final class BoatRiptideController {
    /**
     * Persistent-data keys: MODE holds an ordinal of BoatRiptideRules.Mode, and LAST_WET and
     * LAST_USE hold game-time ticks.
     */
    private static final String MODE = "rzerosarmament.boat_riptide_mode";
    private static final String LAST_WET = "rzerosarmament.last_wet";
    private static final String LAST_USE = "rzerosarmament.boat_last_use";

    private BoatRiptideController() {}

    public static BoatRiptideRules.Mode mode(Boat boat) {
        // getInt gives 0 for a missing key, which is INACTIVE as the first constant. Any
        // out-of-range index also falls back to INACTIVE, for example 7 when there are five modes.
        int index = boat.getPersistentData().getInt(MODE);
        BoatRiptideRules.Mode[] modes = BoatRiptideRules.Mode.values();
        return index >= 0 && index < modes.length ? modes[index] : BoatRiptideRules.Mode.INACTIVE;
    }

    public static int waterBucketSlot(Boat boat) {
        return BoatWaterSupply.waterBucketSlot(boat);
    }

    /**
     * Returns the recorded user only while they are still a living ServerPlayer passenger of this
     * boat. Otherwise it returns null, even if the UUID is still stored.
     */
    public static ServerPlayer user(Boat boat) {
        CompoundTag data = boat.getPersistentData();
        if (!data.hasUUID(BoatEnchantData.RIPTIDE_USER_TAG)) return null;
        UUID id = data.getUUID(BoatEnchantData.RIPTIDE_USER_TAG);
        return boat.getPassengers().stream()
                .filter(passenger -> passenger instanceof ServerPlayer player
                        && player.isAlive() && player.getUUID().equals(id))
                .map(passenger -> (ServerPlayer) passenger)
                .findFirst().orElse(null);
    }

    /**
     * Refuses unless the player rides and controls this boat, holds nothing in the main hand, is
     * alive, and the boat carries Riptide. Returns whether the request changed any state.
     */
    public static boolean use(ServerPlayer player, Boat boat) {
        if (player.getVehicle() != boat || boat.getControllingPassenger() != player
                || !player.getMainHandItem().isEmpty() || !player.isAlive()
                || BoatEnchantData.level(boat, Enchantments.RIPTIDE) <= 0) {
            return false;
        }

        CompoundTag data = boat.getPersistentData();
        long now = boat.level().getGameTime();
        // A second request in the same game tick is ignored, so an endless riptide cannot be
        // started and then toggled off again within one tick.
        if (data.contains(LAST_USE) && data.getLong(LAST_USE) == now) return false;

        BoatStateAccess state = (BoatStateAccess) boat;
        int slot = waterBucketSlot(boat);
        boolean infinity = BoatEnchantData.level(boat, Enchantments.INFINITY) > 0;
        // The boat counts as wet if either the boat or the rider touches water. slot >= 0 means a
        // water bucket was found aboard. The current mode and ticks let the rules toggle an
        // endless mode off.
        Optional<BoatRiptideRules.Activation> activation = BoatRiptideRules.use(
                BoatWaterMotion.touchesWater(boat) || BoatWaterMotion.touchesWater(player),
                boat instanceof ChestBoat,
                slot >= 0,
                infinity,
                mode(boat),
                state.rzerosarmament$getRiptideTicks());
        if (activation.isEmpty()) return false;

        // The time is stored only after the rules accept, so a rejected request does not block a
        // retry in the same tick.
        data.putLong(LAST_USE, now);
        BoatRiptideRules.Activation next = activation.get();
        // INACTIVE here means the rules toggled an endless mode off.
        if (next.mode() == BoatRiptideRules.Mode.INACTIVE) {
            stop(boat);
            return true;
        }

        // consumeBucket is set only when the rules saw a chest boat with a bucket, so the
        // ChestBoat cast and the slot are valid here. The water bucket becomes an empty bucket.
        if (next.consumeBucket()) {
            ChestBoat chest = (ChestBoat) boat;
            chest.setItem(slot, new ItemStack(Items.BUCKET));
            chest.setChanged();
        }

        data.putInt(MODE, next.mode().ordinal());
        data.putUUID(BoatEnchantData.RIPTIDE_USER_TAG, player.getUUID());
        // Starting LAST_WET at now gives WATER_INFINITY a full DRY_TIMEOUT before its first dry
        // check.
        data.putLong(LAST_WET, now);
        state.rzerosarmament$setRiptideTicks(next.ticks());
        // The spin lasts 20 ticks, and prepareTick renews it each tick while the riptide
        // continues.
        player.startAutoSpinAttack(20, 0.0F, BoatEnchantData.getItem(boat));
        int level = BoatEnchantData.level(boat, Enchantments.RIPTIDE);
        // The Riptide level is known to be positive here, so level 3 and above use the third
        // sound.
        Holder<SoundEvent> sound =
                level == 1 ? SoundEvents.TRIDENT_RIPTIDE_1
                : level == 2 ? SoundEvents.TRIDENT_RIPTIDE_2
                : SoundEvents.TRIDENT_RIPTIDE_3;
        player.level().playSound(null, boat, sound.value(), SoundSource.PLAYERS, 1.0F, 1.0F);
        return true;
    }

    /**
     * Returns the player to move with the boat this tick. Returns null when no riptide is running
     * or when it had to end, and every such ending path calls stop.
     */
    public static ServerPlayer prepareTick(Boat boat) {
        BoatStateAccess state = (BoatStateAccess) boat;
        if (state.rzerosarmament$getRiptideTicks() <= 0) return null;

        ServerPlayer player = user(boat);
        if (player == null || boat.getControllingPassenger() != player
                || BoatEnchantData.level(boat, Enchantments.RIPTIDE) <= 0) {
            stop(boat);
            return null;
        }

        long now = boat.level().getGameTime();
        BoatRiptideRules.Mode mode = mode(boat);
        boolean infinity = BoatEnchantData.level(boat, Enchantments.INFINITY) > 0;
        if (mode == BoatRiptideRules.Mode.BUCKET_INFINITY
                && (!infinity || waterBucketSlot(boat) < 0)) {
            // Bucket-powered endless riptide needs both Infinity and a water bucket aboard.
            stop(boat);
            return null;
        }
        // Endless water riptide ends once neither boat nor rider has touched water for DRY_TIMEOUT
        // ticks. For example, last wet at 1000 and now 1040 with a timeout of 40 stops it.
        if (mode == BoatRiptideRules.Mode.WATER_INFINITY) {
            if (!infinity) {
                stop(boat);
                return null;
            }
            if (BoatWaterMotion.touchesWater(boat) || BoatWaterMotion.touchesWater(player)) {
                boat.getPersistentData().putLong(LAST_WET, now);
            }
            if (now - boat.getPersistentData().getLong(LAST_WET) >= BoatRiptideRules.DRY_TIMEOUT) {
                stop(boat);
                return null;
            }
        }

        // Renew the player's spin attack for as long as the boat riptide lasts.
        player.startAutoSpinAttack(20, 0.0F, BoatEnchantData.getItem(boat));
        return player;
    }

    /**
     * Endless modes are reset to TRIDENT_TICKS so they never run out. Finite modes count down by
     * one and stop at zero, so BUCKET starting at 100 lasts 100 calls.
     */
    public static void finishTick(Boat boat) {
        BoatStateAccess state = (BoatStateAccess) boat;
        if (state.rzerosarmament$getRiptideTicks() <= 0) return;

        BoatRiptideRules.Mode mode = mode(boat);
        if (mode == BoatRiptideRules.Mode.BUCKET_INFINITY
                || mode == BoatRiptideRules.Mode.WATER_INFINITY) {
            state.rzerosarmament$setRiptideTicks(BoatRiptideRules.TRIDENT_TICKS);
            return;
        }
        int remaining = state.rzerosarmament$getRiptideTicks() - 1;
        if (remaining == 0) stop(boat);
        else state.rzerosarmament$setRiptideTicks(remaining);
    }

    public static void stop(Boat boat) {
        // If the user has left the boat, the stored UUID is looked up in the level so the spin
        // still ends on a player who dismounted.
        ServerPlayer player = user(boat);
        if (player == null && boat.getPersistentData().hasUUID(BoatEnchantData.RIPTIDE_USER_TAG)
                && boat.level().getPlayerByUUID(
                        boat.getPersistentData().getUUID(BoatEnchantData.RIPTIDE_USER_TAG))
                instanceof ServerPlayer previous) {
            player = previous;
        }
        ((BoatStateAccess) boat).rzerosarmament$setRiptideTicks(0);
        // Resetting MODE and removing the user tag return the boat to the INACTIVE state that
        // mode() reports.
        boat.getPersistentData().putInt(MODE, BoatRiptideRules.Mode.INACTIVE.ordinal());
        boat.getPersistentData().remove(BoatEnchantData.RIPTIDE_USER_TAG);
        boat.setDeltaMovement(Vec3.ZERO);
        if (player != null) ((BoatSpinAccess) player).rzerosarmament$stopBoatSpin();
    }
}
