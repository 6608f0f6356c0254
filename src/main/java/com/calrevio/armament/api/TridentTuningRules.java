/*
 * Holds the defaults and bounds for split delay (1 to 10 ticks, default 1) and spread angle (30 to
 * 180 degrees, default 60). clampDelay and clampAngle pin any int into those ranges; for example,
 * clampAngle(10) returns 30.
 */
package com.calrevio.armament.api;

/** Clamping rules for the trident tuning delay and angle. */
public final class TridentTuningRules {
    public static final int DEFAULT_DELAY_TICKS = 1;
    public static final int MIN_DELAY_TICKS = 1;
    public static final int MAX_DELAY_TICKS = 10;
    public static final int DEFAULT_ANGLE_DEGREES = 60;
    public static final int MIN_ANGLE_DEGREES = 30;
    public static final int MAX_ANGLE_DEGREES = 180;

    private TridentTuningRules() {}

    public static int clampDelay(int value) {
        return Math.clamp(value, MIN_DELAY_TICKS, MAX_DELAY_TICKS);
    }

    public static int clampAngle(int value) {
        return Math.clamp(value, MIN_ANGLE_DEGREES, MAX_ANGLE_DEGREES);
    }
}
