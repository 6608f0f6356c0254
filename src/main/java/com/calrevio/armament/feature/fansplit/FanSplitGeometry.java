package com.calrevio.armament.feature.fansplit;

import java.util.ArrayList;
import java.util.List;

/** Velocities of the extra tridents a fan split spreads beside the source trident. */
public final class FanSplitGeometry {
    public record Vector(double x, double y, double z) {
        public double length() {
            return Math.sqrt(x * x + y * y + z * z);
        }
    }

    private FanSplitGeometry() {
    }

    /**
     * The source trident stays the centre. Each side gets fanLevel velocities turned about the
     * world up axis by halfArc * k / fanLevel degrees, so level 2 with 30° gives ±15° and ±30°.
     * Turning about the up axis keeps the source's speed.
     */
    public static List<Vector> additionalVelocities(Vector source, int fanLevel, double halfArcDegrees) {
        if (fanLevel < 1 || source.length() == 0.0) {
            return List.of();
        }

        List<Vector> velocities = new ArrayList<>();
        for (int k = 1; k <= fanLevel; k++) {
            double degrees = halfArcDegrees * k / fanLevel;
            velocities.add(turnYaw(source, degrees));
            velocities.add(turnYaw(source, -degrees));
        }
        return velocities;
    }

    /**
     * Positive degrees turn the way yaw grows: from +Z towards -X.
     */
    private static Vector turnYaw(Vector vector, double degrees) {
        double radians = Math.toRadians(degrees);
        double cosine = Math.cos(radians);
        double sine = Math.sin(radians);
        return new Vector(
                vector.x() * cosine - vector.z() * sine,
                vector.y(),
                vector.z() * cosine + vector.x() * sine);
    }
}
