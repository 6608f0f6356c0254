/*
 * Pins the axis convention of `BoatRiptideMotion.forward`. Yaw 0 faces +Z, yaw 90 faces -X, pitch
 * 90 points straight down and a negative pitch tilts upward: yaw 0 with pitch -30 gives (0, sin
 * 30°, cos 30°), which is (0, 0.5, about 0.866). Any angle pair must give a vector of length 1.
 */
package com.calrevio.armament.feature.boatenchant;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BoatRiptideMotionTest {
    /**
     * Unpacks the direction record into an array so whole vectors can be compared with a
     * tolerance.
     */
    private static double[] forward(float yaw, float pitch) {
        BoatRiptideMotion.Direction d = BoatRiptideMotion.forward(yaw, pitch);
        return new double[] {d.x(), d.y(), d.z()};
    }

    @Test
    void yawZeroFacesPlusZYawNinetyMinusXPositivePitchDown() {
        assertArrayEquals(new double[] {0, 0, 1}, forward(0, 0), 1e-9);
        assertArrayEquals(new double[] {-1, 0, 0}, forward(90, 0), 1e-9);
        assertArrayEquals(new double[] {0, -1, 0}, forward(0, 90), 1e-9);
        assertArrayEquals(new double[] {0, Math.sin(Math.toRadians(30)), Math.cos(Math.toRadians(30))}, forward(0, -30), 1e-9);
        double[] d = forward(37, -20);
        assertEquals(1.0, Math.sqrt(d[0] * d[0] + d[1] * d[1] + d[2] * d[2]), 1e-9);
    }
}
