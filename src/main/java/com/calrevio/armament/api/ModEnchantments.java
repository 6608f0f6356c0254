/*
 * Declares registry keys for this mod's enchantments and reads an enchantment's level from an item
 * stack. A lookup resolves the key through the given level's registry access at call time, so it
 * sees the enchantments loaded for that world. A key with no registered entry throws instead of
 * returning zero.
 */
package com.calrevio.armament.api;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;

public final class ModEnchantments {
    public static final ResourceKey<Enchantment> LIGHTNING_TRAIL =
            key("lightning_trail");
    public static final ResourceKey<Enchantment> FAN_SPLIT = key("fan_split");
    public static final ResourceKey<Enchantment> SHOTGUN_SPLIT =
            key("shotgun_split");
    public static final ResourceKey<Enchantment> EXPLOSIVE_SHOT =
            key("explosive_shot");
    public static final ResourceKey<Enchantment> SELF_DETONATION =
            key("self_detonation");
    public static final ResourceKey<Enchantment> AFTERGLOW = key("afterglow");
    public static final ResourceKey<Enchantment> TRIBULATION = key("tribulation");

    public static final ResourceKey<Enchantment> RAMMING = key("ramming");
    public static final ResourceKey<Enchantment> SUBMARINE = key("submarine");

    private ModEnchantments() {}

    /**
     * The cast selects the Level overload below; without it this method would call itself without
     * end.
     */
    public static int getLevel(ServerLevel level, ItemStack stack,
            ResourceKey<Enchantment> enchantmentKey) {
        return getLevel((Level) level, stack, enchantmentKey);
    }

    /**
     * getOrThrow fails when the enchantment is not registered in this world. A stack that lacks
     * the enchantment yields 0, which callers treat as "not enchanted".
     */
    public static int getLevel(Level level, ItemStack stack,
            ResourceKey<Enchantment> enchantmentKey) {
        Holder.Reference<Enchantment> enchantment =
                level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                        .getOrThrow(enchantmentKey);
        return stack.getEnchantmentLevel(enchantment);
    }

    /**
     * Every key shares one namespace, so each path must match the id of a registered enchantment
     * entry for the lookups above to succeed.
     */
    private static ResourceKey<Enchantment> key(String path) {
        return ResourceKey.create(Registries.ENCHANTMENT,
                ResourceLocation.fromNamespaceAndPath(
                        "rzerosarmament", path));
    }
}
