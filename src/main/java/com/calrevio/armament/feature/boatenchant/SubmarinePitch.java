package com.calrevio.armament.feature.boatenchant;

public final class SubmarinePitch {
    private static final float DEAD_ZONE_DEGREES = 15.0F;
    private static final float MAX_PITCH_DEGREES = 90.0F;

    private SubmarinePitch() {
    }

    /**
     * Pitch within ±15° gives 0 and the input is clamped to ±90°. Beyond the dead zone it is
     * stretched so ±90° still gives ±90°, with the sign kept. For example, 52.5° gives (52.5 - 15)
     * * 90 / 75 = 45°.
     */
    public static float effectiveDegrees(float viewPitchDegrees) {
        float absolutePitch = Math.min(Math.abs(viewPitchDegrees), MAX_PITCH_DEGREES);
        if (absolutePitch <= DEAD_ZONE_DEGREES) {
            return 0.0F;
        }

        // Rescale the range past the dead zone so it still spans the full pitch range.
        float normalized = (absolutePitch - DEAD_ZONE_DEGREES) * MAX_PITCH_DEGREES
                / (MAX_PITCH_DEGREES - DEAD_ZONE_DEGREES);
        return Math.copySign(normalized, viewPitchDegrees);
    }
}
