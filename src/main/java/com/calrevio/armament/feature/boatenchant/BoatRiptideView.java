/*
 * Holds the numbers behind the first-person riptide effect: when it shows, the shape of each
 * shell, and how far the field of view widens.
 */
package com.calrevio.armament.feature.boatenchant;

public final class BoatRiptideView {
    public record Shell(float radius, float frontDepth, float nearDepth,
            int alpha, float degreesPerTick) {}

    private BoatRiptideView() {}

    public static boolean active(boolean firstPerson, boolean cameraAboard, int riptideTicks) {
        return firstPerson && cameraAboard && riptideTicks > 0;
    }

    /**
     * Layers 0 to 2 grow wider, deeper, fainter and faster. Layer 2 has radius 1.26, far depth
     * 2.34, alpha 72 and a spin of -31 degrees per tick.
     */
    public static Shell shell(int layer) {
        if (layer < 0 || layer >= 3) {
            throw new IllegalArgumentException("Riptide layer: " + layer);
        }
        return new Shell(
                1.02F + layer * 0.12F,
                1.90F + layer * 0.22F,
                0.12F,
                112 - layer * 20,
                -(25.5F + layer * 2.75F));
    }

    /**
     * The radius flares toward the near end: at progress 0 it is 1.7 times the shell radius,
     * shrinking to exactly the radius at 1.
     */
    public static float radiusAt(Shell shell, float progress) {
        float clamped = Math.clamp(progress, 0.0F, 1.0F);
        return shell.radius() * (1.0F + 0.70F * (float) Math.pow(1.0F - clamped, 1.4D));
    }

    public static float twistAt(float progress) {
        return 65.0F * Math.clamp(progress, 0.0F, 1.0F);
    }

    /**
     * With full intensity and effect scale the half-angle tangent grows by 16%, so a 70 degree
     * base becomes about 78 degrees.
     */
    public static double expandedFov(double base, float intensity, double effectScale) {
        double multiplier = 1.0D
                + 0.16D * Math.clamp(intensity, 0.0F, 1.0F) * Math.clamp(effectScale, 0.0D, 1.0D);
        // Widen through the tangent of the half angle, never narrowing and capped at 120 degrees.
        double expanded = Math.toDegrees(2.0D * Math.atan(
                Math.tan(Math.toRadians(base / 2.0D)) * multiplier));
        return Math.max(base, Math.min(120.0D, expanded));
    }
}
