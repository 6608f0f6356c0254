/*
 * Tooltip handler that, for a trident, adds the stored delay and angle to the Fan Split and
 * Shotgun Split lines, each only when that enchantment is on the stack. It reads the tuning once.
 * For each enchantment it finds the tooltip line equal to that enchantment's full name and
 * replaces it with an extended copy.
 */
package com.calrevio.armament.feature.tridenttuning;

import com.calrevio.armament.api.ModEnchantments;
import com.calrevio.armament.api.TridentTuningData;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Annotates split-enchantment tooltip lines with the tuned delay and angle.
 */
final class TridentTuningTooltip {
    private TridentTuningTooltip() {
    }

    static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        HolderLookup.Provider registries = event.getContext().registries();
        // Without registries the enchantment holders cannot be looked up, so the tooltip is left
        // as it is.
        if (!stack.is(Items.TRIDENT) || registries == null) {
            return;
        }

        TridentTuningData.Settings settings = TridentTuningData.read(stack);
        appendSettings(
                event.getToolTip(),
                stack,
                registries,
                ModEnchantments.FAN_SPLIT,
                settings.fanDelayTicks(),
                settings.fanAngleDegrees()
        );
        appendSettings(
                event.getToolTip(),
                stack,
                registries,
                ModEnchantments.SHOTGUN_SPLIT,
                settings.shotgunDelayTicks(),
                settings.shotgunAngleDegrees()
        );
    }

    private static void appendSettings(
            List<Component> tooltip,
            ItemStack stack,
            HolderLookup.Provider registries,
            ResourceKey<Enchantment> enchantmentKey,
            int delayTicks,
            int angleDegrees
    ) {
        // Throws if the enchantment key is not in the registry.
        Holder.Reference<Enchantment> enchantment = registries.lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(enchantmentKey);
        int level = stack.getEnchantmentLevel(enchantment);
        // An enchantment that is not on the stack gets no note.
        if (level < 1) {
            return;
        }

        // Lines are matched by equality with the full name, so a line that other code has restyled
        // or reworded is not found and nothing is added.
        Component vanillaLine = Enchantment.getFullname(enchantment, level);
        for (int index = 0; index < tooltip.size(); index++) {
            Component line = tooltip.get(index);
            if (line.equals(vanillaLine)) {
                // Only the first matching line is replaced: two spaces, then the translated delay
                // and angle in dark grey.
                tooltip.set(
                        index,
                        vanillaLine.copy()
                                .append(Component.literal("  "))
                                .append(Component.translatable(
                                        "tooltip.rzerosarmament.trident_tuning",
                                        delayTicks,
                                        angleDegrees
                                ).withStyle(ChatFormatting.DARK_GRAY))
                );
                return;
            }
        }
    }
}
