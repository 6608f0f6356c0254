/*
 * Keeps four per-stack tuning values, a delay and an angle each for Fan Split and Shotgun Split,
 * in a nested compound under ROOT_KEY inside the stack's CUSTOM_DATA component. read copies that
 * tag and rebuilds a Settings record, using the default for any missing or non-numeric entry and
 * clamping every value. write clamps through the Setting enum and updates one key while keeping
 * the others. All bounds come from TridentTuningRules.
 */
package com.calrevio.armament.api;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;

/**
 * Tuning for Fan Split and Shotgun Split, stored in the stack's custom data.
 */
public final class TridentTuningData {
    /**
     * These constants mirror TridentTuningRules, so callers can use this class alone: delay is 1
     * to 10 ticks (default 1), angle is 30 to 180 degrees (default 60).
     */
    public static final int DEFAULT_DELAY_TICKS = TridentTuningRules.DEFAULT_DELAY_TICKS;
    public static final int MIN_DELAY_TICKS = TridentTuningRules.MIN_DELAY_TICKS;
    public static final int MAX_DELAY_TICKS = TridentTuningRules.MAX_DELAY_TICKS;
    public static final int DEFAULT_ANGLE_DEGREES = TridentTuningRules.DEFAULT_ANGLE_DEGREES;
    public static final int MIN_ANGLE_DEGREES = TridentTuningRules.MIN_ANGLE_DEGREES;
    public static final int MAX_ANGLE_DEGREES = TridentTuningRules.MAX_ANGLE_DEGREES;

    private static final String ROOT_KEY = "rzerosarmament:trident_tuning";
    private static final String FAN_DELAY_KEY = "fan_split_delay_ticks";
    private static final String FAN_ANGLE_KEY = "fan_split_angle_degrees";
    private static final String SHOTGUN_DELAY_KEY = "shotgun_split_delay_ticks";
    private static final String SHOTGUN_ANGLE_KEY = "shotgun_split_angle_degrees";

    private TridentTuningData() {}

    public static Settings read(ItemStack stack) {
        // A stack without custom data falls back to CustomData.EMPTY and reads as an empty tag.
        // copyTag means reading never changes the stack.
        var data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // A missing root, or a root stored under another tag type, becomes an empty compound, so
        // every field takes its default.
        CompoundTag tag = data.contains(ROOT_KEY, Tag.TAG_COMPOUND)
                ? data.getCompound(ROOT_KEY)
                : new CompoundTag();
        // For example, a stored fan angle of 200 reads as 180, and a missing shotgun delay reads
        // as 1.
        return new Settings(
                readClamped(tag, FAN_DELAY_KEY, DEFAULT_DELAY_TICKS, MIN_DELAY_TICKS, MAX_DELAY_TICKS),
                readClamped(tag, FAN_ANGLE_KEY, DEFAULT_ANGLE_DEGREES, MIN_ANGLE_DEGREES, MAX_ANGLE_DEGREES),
                readClamped(
                        tag,
                        SHOTGUN_DELAY_KEY,
                        DEFAULT_DELAY_TICKS,
                        MIN_DELAY_TICKS,
                        MAX_DELAY_TICKS
                ),
                readClamped(
                        tag,
                        SHOTGUN_ANGLE_KEY,
                        DEFAULT_ANGLE_DEGREES,
                        MIN_ANGLE_DEGREES,
                        MAX_ANGLE_DEGREES
                )
        );
    }

    public static void write(ItemStack stack, Setting setting, int value) {
        // Clamping before storing keeps stored data in range; write(stack, FAN_DELAY, 0) stores 1.
        int clamped = setting.clamp(value);
        CustomData.update(DataComponents.CUSTOM_DATA, stack, data -> {
            // Reusing the existing root compound keeps the other three settings when only one
            // changes.
            CompoundTag tag = data.contains(ROOT_KEY, Tag.TAG_COMPOUND)
                    ? data.getCompound(ROOT_KEY)
                    : new CompoundTag();
            tag.putInt(setting.key, clamped);
            // Putting the compound back is needed when it was freshly created, because otherwise
            // it is not attached to the data.
            data.put(ROOT_KEY, tag);
        });
    }

    public static boolean hasEnchantment(Level level, ItemStack stack, ResourceKey<Enchantment> id) {
        // An empty stack returns false before any registry lookup.
        if (stack.isEmpty()) {
            return false;
        }
        // Both lookups throw when the registry or key is absent, so an unknown id raises an
        // exception instead of returning false.
        Holder.Reference<Enchantment> enchantment = level.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(id);
        return stack.getEnchantmentLevel(enchantment) > 0;
    }

    private static int readClamped(CompoundTag tag, String key, int fallback, int min, int max) {
        // TAG_ANY_NUMERIC accepts any numeric tag type, which getInt then converts. A string
        // stored under the key falls back to the default.
        int value = tag.contains(key, Tag.TAG_ANY_NUMERIC) ? tag.getInt(key) : fallback;
        return Math.clamp(value, min, max);
    }

    /**
     * Each constant pairs its storage key with its bounds; write relies on clamp so nothing
     * outside the range is stored.
     */
    public enum Setting {
        FAN_DELAY(FAN_DELAY_KEY, MIN_DELAY_TICKS, MAX_DELAY_TICKS),
        FAN_ANGLE(FAN_ANGLE_KEY, MIN_ANGLE_DEGREES, MAX_ANGLE_DEGREES),
        SHOTGUN_DELAY(SHOTGUN_DELAY_KEY, MIN_DELAY_TICKS, MAX_DELAY_TICKS),
        SHOTGUN_ANGLE(SHOTGUN_ANGLE_KEY, MIN_ANGLE_DEGREES, MAX_ANGLE_DEGREES);

        private final String key;
        private final int minimum;
        private final int maximum;

        Setting(String key, int minimum, int maximum) {
            this.key = key;
            this.minimum = minimum;
            this.maximum = maximum;
        }

        public int minimum() {
            return minimum;
        }

        public int maximum() {
            return maximum;
        }

        public int clamp(int value) {
            return Math.clamp(value, minimum, maximum);
        }
    }

    public record Settings(
            int fanDelayTicks,
            int fanAngleDegrees,
            int shotgunDelayTicks,
            int shotgunAngleDegrees
    ) {
        public int value(Setting setting) {
            // The switch has no default case, so adding a Setting constant without a matching case
            // here fails to compile.
            return switch (setting) {
                case FAN_DELAY -> fanDelayTicks;
                case FAN_ANGLE -> fanAngleDegrees;
                case SHOTGUN_DELAY -> shotgunDelayTicks;
                case SHOTGUN_ANGLE -> shotgunAngleDegrees;
            };
        }
    }
}
