package com.calrevio.armament.feature.tridentmultishot;

import java.util.ArrayList;
import java.util.List;

/** Velocities of the extra tridents Multishot adds around the thrown one. */
public final class TridentMultishotGeometry {
    public record Vector(double x, double y, double z) {
        public double length() {
            return Math.sqrt(x * x + y * y + z * z);
        }
    }

    private TridentMultishotGeometry() {
    }

    /**
     * The source trident is the centre projectile, so projectileCount - 1 velocities come back,
     * turned about up by +s, -s, +2s, -2s, ... degrees with s = 2 * spread / (count - 1). Count 3
     * and spread 10 give +10 and -10. A rotation keeps the centre's speed.
     */
    public static List<Vector> additionalVelocities(Vector center, Vector up, int projectileCount,
            float projectileSpread) {
        if (projectileCount <= 1) {
            return List.of();
        }

        double step = 2.0 * projectileSpread / (projectileCount - 1);
        List<Vector> velocities = new ArrayList<>();
        for (int i = 1; i < projectileCount; i++) {
            int steps = (i + 1) / 2;
            double degrees = i % 2 == 1 ? steps * step : -steps * step;
            velocities.add(rotate(center, up, degrees));
        }
        return velocities;
    }

    /**
     * Right-handed rotation of the vector about the normalized axis (Rodrigues' formula).
     */
    private static Vector rotate(Vector vector, Vector axis, double degrees) {
        double axisLength = axis.length();
        double ax = axis.x() / axisLength;
        double ay = axis.y() / axisLength;
        double az = axis.z() / axisLength;
        double radians = Math.toRadians(degrees);
        double cosine = Math.cos(radians);
        double sine = Math.sin(radians);
        double along = (ax * vector.x() + ay * vector.y() + az * vector.z()) * (1.0 - cosine);
        return new Vector(
                vector.x() * cosine + (ay * vector.z() - az * vector.y()) * sine + ax * along,
                vector.y() * cosine + (az * vector.x() - ax * vector.z()) * sine + ay * along,
                vector.z() * cosine + (ax * vector.y() - ay * vector.x()) * sine + az * along);
    }
}
