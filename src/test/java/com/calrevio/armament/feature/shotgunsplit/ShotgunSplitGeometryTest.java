/*
 * Checks ShotgunSplitGeometry.additionalVelocities, which takes a centre velocity, a level, a cone
 * half-angle in degrees and a source of draws. The tests expect three velocities per level, each
 * at the centre's speed and inside the cone. Every draw at 1.0 should reach the rim, and there are
 * none for level zero or a zero centre.
 */
package com.calrevio.armament.feature.shotgunsplit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Random;

import com.calrevio.armament.feature.shotgunsplit.ShotgunSplitGeometry.Vector;

import org.junit.jupiter.api.Test;

class ShotgunSplitGeometryTest {
	private static double angle(final Vector a, final Vector b) {
		final double dot = a.x() * b.x() + a.y() * b.y() + a.z() * b.z();
		// The cosine is capped at 1 because rounding can push it just past 1, where acos gives
		// NaN.
		return Math.toDegrees(Math.acos(Math.min(1.0D, dot / (a.length() * b.length()))));
	}

	@Test
	void threePerLevelInsideTheConeAtTheCentreSpeed() {
		// Level, forward and vertical centres (the side axis changes for a vertical throw).
		for (final Vector center : List.of(new Vector(1.0D, 0.3D, 2.0D), new Vector(0.0D, -2.5D, 0.0D))) {
			final List<Vector> velocities = ShotgunSplitGeometry.additionalVelocities(center, 2, 20.0D, new Random(7)::nextDouble);
			assertEquals(6, velocities.size());
			for (final Vector v : velocities) {
				assertEquals(center.length(), v.length(), 1e-9);
				assertTrue(angle(center, v) <= 20.0D + 1e-9, () -> "outside the cone: " + v);
			}
			// The largest draw lands on the cone's rim.
			for (final Vector v : ShotgunSplitGeometry.additionalVelocities(center, 1, 20.0D, () -> 1.0D)) {
				assertEquals(20.0D, angle(center, v), 1e-6);
			}
		}
	}

	@Test
	void noTridentsWithoutLevelOrVelocity() {
		assertEquals(List.of(), ShotgunSplitGeometry.additionalVelocities(new Vector(0, 0, 1), 0, 20.0D, () -> 0.5D));
		assertEquals(List.of(), ShotgunSplitGeometry.additionalVelocities(new Vector(0, 0, 0), 2, 20.0D, () -> 0.5D));
	}
}
