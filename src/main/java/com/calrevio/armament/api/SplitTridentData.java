/*
 * Reads and writes split-trident metadata on a CompoundTag, so a spawned child trident can be
 * recognised and can inherit its parent's progress. markChild and isChild go through
 * SplitTridentContract's marker functions. copySplitProgress merges the two age counters and
 * carries each completion flag over only when the source holds it.
 */
package com.calrevio.armament.api;

import net.minecraft.nbt.CompoundTag;

/**
 * NBT operations for trident generation metadata.
 *
 * <p>Copying preserves both the accumulated flight age and every generation-completion flag.</p>
 */
public final class SplitTridentData {
    private SplitTridentData() {}

    public static void markChild(CompoundTag data) {
        data.putBoolean(SplitTridentContract.CHILD_MARKER_KEY, SplitTridentContract.childMarkerValue());
    }

    public static boolean isChild(CompoundTag data) {
        // getBoolean yields false for a missing key, so a tag that was never marked reads as not a
        // child.
        return SplitTridentContract.isChildMarker(data.getBoolean(SplitTridentContract.CHILD_MARKER_KEY));
    }

    /**
     * Keys the source lacks are left as they are in the target; nothing is removed.
     */
    public static void copySplitProgress(CompoundTag source, CompoundTag target) {
        copyFlightAge(source, target);
        copyBoolean(source, target, SplitTridentContract.FAN_SPLIT_COMPLETE_KEY);
        copyBoolean(source, target, SplitTridentContract.SHOTGUN_SPLIT_COMPLETE_KEY);
    }

    private static void copyFlightAge(CompoundTag source, CompoundTag target) {
        // If neither counter exists, both target counters stay untouched.
        boolean present = source.contains(SplitTridentContract.FAN_SPLIT_AGE_KEY)
                || source.contains(SplitTridentContract.SHOTGUN_SPLIT_AGE_KEY);
        if (present) {
            // A missing key reads as 0, so a source holding only fan age 7 writes 7 into both
            // target counters.
            int age = Math.max(
                    source.getInt(SplitTridentContract.FAN_SPLIT_AGE_KEY),
                    source.getInt(SplitTridentContract.SHOTGUN_SPLIT_AGE_KEY)
            );
            // Write the larger elapsed age into both counters; the completion flags are copied separately.
            target.putInt(SplitTridentContract.FAN_SPLIT_AGE_KEY, age);
            target.putInt(SplitTridentContract.SHOTGUN_SPLIT_AGE_KEY, age);
        }
    }

    private static void copyBoolean(CompoundTag source, CompoundTag target, String key) {
        // The presence check keeps an absent flag absent instead of writing false into the target.
        if (source.contains(key)) {
            target.putBoolean(key, source.getBoolean(key));
        }
    }
}
