package com.calrevio.armament.api;

/**
 * Stable protocol identifiers shared by every trident-splitting mechanic.
 *
 * <p>Fan Split and Shotgun Split use separate age counters and completion flags.</p>
 */
public final class SplitTridentContract {
    /**
     * These strings are tag keys, so renaming one leaves any tags already written under the old
     * name unread.
     */
    public static final String CHILD_MARKER_KEY = "rzerosarmament:split_child";
    public static final String FAN_SPLIT_COMPLETE_KEY = "rzerosarmament:fan_split_complete";
    public static final String FAN_SPLIT_AGE_KEY = "rzerosarmament:fan_split_age";
    public static final String SHOTGUN_SPLIT_COMPLETE_KEY = "rzerosarmament:shotgun_split_complete";
    public static final String SHOTGUN_SPLIT_AGE_KEY = "rzerosarmament:shotgun_split_age";

    private SplitTridentContract() {}

    /**
     * The child marker is stored as true, and a missing boolean key reads as false, so unmarked
     * tags are never children.
     */
    public static boolean childMarkerValue() {
        return true;
    }

    public static boolean isChildMarker(boolean value) {
        return value;
    }
}
