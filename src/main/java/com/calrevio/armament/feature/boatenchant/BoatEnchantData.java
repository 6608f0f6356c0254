/*
 * Stores a boat's item stack in the boat's persistent data and derives enchantment state from it.
 * setItem saves a copy with a count of one. On the server it also caches a submarine flag and the
 * riptide level on the boat. getItem reads the stored copy, falling back to the boat's pick result
 * when the tag is missing or parses to an empty stack. level() reads enchantments only on the
 * server and returns 0 on the client.
 */
package com.calrevio.armament.feature.boatenchant;

import com.calrevio.armament.api.ModEnchantments;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public final class BoatEnchantData {
    static final String RIPTIDE_USER_TAG = "rzerosarmament.boat_riptide_user";
    private static final String STACK_TAG = "rzerosarmament.boat_item";

    private BoatEnchantData() {}

    /**
     * On the client only the tag is written, and the cached submarine and riptide state keep their
     * old values.
     */
    public static void setItem(Boat boat, ItemStack stack) {
        boat.getPersistentData().put(STACK_TAG,
                stack.copyWithCount(1).save(boat.registryAccess()));
        if (boat.level() instanceof ServerLevel level) {
            ((BoatStateAccess) boat).rzerosarmament$setSubmarine(
                    ModEnchantments.getLevel(level, stack,
                            ModEnchantments.SUBMARINE) > 0);
            ((BoatStateAccess) boat).rzerosarmament$setRiptideLevel(
                    ModEnchantments.getLevel(level, stack,
                            Enchantments.RIPTIDE));
        }
    }

    public static ItemStack getItem(Boat boat) {
        CompoundTag data = boat.getPersistentData();
        if (data.contains(STACK_TAG)) {
            ItemStack stack = ItemStack.parseOptional(
                    boat.registryAccess(), data.getCompound(STACK_TAG));
            // A stack that parses as empty falls through to the pick result, so enchantment
            // lookups still get a real item.
            if (!stack.isEmpty()) return stack;
        }
        return boat.getPickResult();
    }

    public static int level(Boat boat, ResourceKey<Enchantment> enchantment) {
        if (boat.level() instanceof ServerLevel level) {
            return ModEnchantments.getLevel(level, getItem(boat), enchantment);
        }
        return 0;
    }

    /**
     * Reads the flag that setItem cached, not the stored item, so the tag alone has no effect
     * until setItem runs.
     */
    public static boolean hasSubmarine(Boat boat) {
        return ((BoatStateAccess) boat).rzerosarmament$isSubmarine();
    }
}
