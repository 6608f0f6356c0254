/*
 * Checks TridentMultishotGeometry.additionalVelocities, which turns a centre velocity about a
 * given up axis to aim a volley's extra tridents. For counts 3 and 5 the extras come in order at
 * alternating positive and negative angles and at the centre's speed. A count of 1 or 0 gives
 * none.
 */
package com.calrevio.armament.feature.tridentmultishot;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.calrevio.armament.feature.tridentmultishot.TridentMultishotGeometry.Vector;

import org.junit.jupiter.api.Test;

class TridentMultishotGeometryTest {
    /** Signed angle from a to b about the axis, right-handed. */
    private static double angleAbout(Vector axis, Vector a, Vector b) {
        // The cross product projected on the unit axis is |a||b| sin θ with its sign, the dot
        // product is |a||b| cos θ, so atan2 of the two gives the signed angle.
        Vector cross = new Vector(a.y() * b.z() - a.z() * b.y(), a.z() * b.x() - a.x() * b.z(), a.x() * b.y() - a.y() * b.x());
        double sine = (axis.x() * cross.x() + axis.y() * cross.y() + axis.z() * cross.z()) / axis.length();
        return Math.toDegrees(Math.atan2(sine, a.x() * b.x() + a.y() * b.y() + a.z() * b.z()));
    }

    @Test
    void turnsAboutUpByAlternatingStepsAtTheCentreSpeed() {
        // A tilted shooter: up is not the world's up.
        Vector center = new Vector(0.0, 2.0, 2.0);
        Vector up = new Vector(0.0, 1.0, -1.0);
        for (int count : new int[] {3, 5}) {
            List<Vector> velocities = TridentMultishotGeometry.additionalVelocities(center, up, count, 10.0F);
            double[] angles = velocities.stream().mapToDouble(v -> angleAbout(up, center, v)).toArray();
            assertArrayEquals(count == 3 ? new double[] {10, -10} : new double[] {5, -5, 10, -10}, angles, 1e-6);
            velocities.forEach(v -> assertEquals(center.length(), v.length(), 1e-9));
        }
    }

    @Test
    void noExtraTridentsForASingleProjectile() {
        Vector center = new Vector(0.0, 0.0, 1.0);
        assertEquals(List.of(), TridentMultishotGeometry.additionalVelocities(center, new Vector(0, 1, 0), 1, 10.0F));
        assertEquals(List.of(), TridentMultishotGeometry.additionalVelocities(center, new Vector(0, 1, 0), 0, 10.0F));
    }
}
