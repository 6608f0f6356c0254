package com.calrevio.armament.feature.shotgunsplit;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleSupplier;

/**
 * Random velocities inside a cone around the parent trident's velocity.
 */
public final class ShotgunSplitGeometry {
	public record Vector(double x, double y, double z) {
		public double length() {
			return Math.sqrt(x * x + y * y + z * z);
		}
	}

	private ShotgunSplitGeometry() { }

	/**
	 * Returns three velocities per level, each at the centre's speed and within halfConeDegrees
	 * of it. The cosine of the angle from the centre is drawn uniformly, which spreads the
	 * directions evenly over the cone's cap; the angle around the centre is drawn uniformly too.
	 */
	public static List<Vector> additionalVelocities(
			final Vector center,
			final int level,
			final double halfConeDegrees,
			final DoubleSupplier random
	) {
		final double speed = center.length();
		if (level < 1 || speed == 0.0D) {
			return List.of();
		}

		final Vector forward = scale(center, 1.0D / speed);
		// Any axis not parallel to forward yields a side axis; world up unless forward is vertical.
		final Vector helper = Math.abs(forward.y()) < 0.99D
				? new Vector(0.0D, 1.0D, 0.0D)
				: new Vector(1.0D, 0.0D, 0.0D);
		final Vector side = cross(forward, helper);
		final Vector sideAxis = scale(side, 1.0D / side.length());
		final Vector upAxis = cross(forward, sideAxis);
		final double minCosine = Math.cos(Math.toRadians(halfConeDegrees));

		final List<Vector> velocities = new ArrayList<>();
		for (int i = 0; i < ShotgunSplitFeature.ADDITIONAL_TRIDENTS_PER_LEVEL * level; i++) {
			final double cosine = 1.0D - random.getAsDouble() * (1.0D - minCosine);
			final double sine = Math.sqrt(Math.max(0.0D, 1.0D - cosine * cosine));
			final double around = random.getAsDouble() * 2.0D * Math.PI;
			final double sideAmount = sine * Math.cos(around);
			final double upAmount = sine * Math.sin(around);
			velocities.add(new Vector(
					(forward.x() * cosine + sideAxis.x() * sideAmount + upAxis.x() * upAmount) * speed,
					(forward.y() * cosine + sideAxis.y() * sideAmount + upAxis.y() * upAmount) * speed,
					(forward.z() * cosine + sideAxis.z() * sideAmount + upAxis.z() * upAmount) * speed
			));
		}
		return velocities;
	}

	private static Vector scale(final Vector vector, final double factor) {
		return new Vector(vector.x() * factor, vector.y() * factor, vector.z() * factor);
	}

	private static Vector cross(final Vector a, final Vector b) {
		return new Vector(
				a.y() * b.z() - a.z() * b.y(),
				a.z() * b.x() - a.x() * b.z(),
				a.x() * b.y() - a.y() * b.x()
		);
	}
}
