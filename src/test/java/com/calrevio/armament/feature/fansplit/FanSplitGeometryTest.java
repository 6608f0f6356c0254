/*
 * Checks `FanSplitGeometry.additionalVelocities`: the extra velocities at a given level and total
 * angle keep the source's speed and horizontal plane and fan out symmetrically. Level 0 or a zero
 * source vector gives an empty list.
 */
package com.calrevio.armament.feature.fansplit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.calrevio.armament.feature.fansplit.FanSplitGeometry.Vector;

import org.junit.jupiter.api.Test;

class FanSplitGeometryTest {
    /** Yaw on the game's axes: 0 faces +Z, 90 faces -X. */
    private static double yaw(Vector v) {
        // For example, (0,0,1) gives 0 and (-1,0,0) gives 90.
        return Math.toDegrees(Math.atan2(-v.x(), v.z()));
    }

    @Test
    void spreadsLevelTridentsEachSideAboutUpAtTheSourceSpeed() {
        Vector source = new Vector(1.0, 0.0, 2.0);
        // For source (1,0,2) at level 2 and a 30-degree angle, four vectors sit at -30, -15, 15
        // and 30 degrees of yaw from the source, each of length √5 with y equal to 0.
        List<Vector> velocities = FanSplitGeometry.additionalVelocities(source, 2, 30.0);
        double[] offsets = velocities.stream().mapToDouble(v -> yaw(v) - yaw(source)).sorted().toArray();
        assertArrayEquals(new double[] {-30, -15, 15, 30}, offsets, 1e-9);
        for (Vector v : velocities) {
            assertEquals(source.length(), v.length(), 1e-9);
            assertEquals(0.0, v.y(), 1e-12);
        }
    }

    @Test
    void noTridentsWithoutLevelOrVelocity() {
        assertEquals(List.of(), FanSplitGeometry.additionalVelocities(new Vector(0, 0, 1), 0, 30.0));
        // A zero vector yields nothing even at level 3.
        assertEquals(List.of(), FanSplitGeometry.additionalVelocities(new Vector(0, 0, 0), 3, 30.0));
    }
}
