/*
 * Smooths the local player's first-person eye for a short window after start. start records the
 * current pose. teleported retargets a curve toward the player's new pose, keeping the current
 * motion. frame returns the sampled pose while the curve runs and otherwise null. All state is
 * static and shared. It is cleared when the player or level changes, or once the window has passed
 * and the curve has finished.
 */
package com.calrevio.armament.feature.mightystrength;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public final class MightyStrengthApproachView {
	/**
	 * 350 ms in nanoseconds. A teleport after this clears the state instead of retargeting.
	 */
	private static final long WINDOW = 350_000_000L;

	private static Entity owner;
	private static long started;
	private static Curve curve;
	private static Pose lastFrame;

	private MightyStrengthApproachView() {
	}

	public record Pose(Vec3 eye, Quaternionf rotation) {
	}

	static final class Curve {
		static final long DURATION = 90_000_000L;

		private Pose from;
		private Pose to;
		private Vec3 velocity = Vec3.ZERO;
		private long start;

		Curve(Pose pose, long now) {
			this.to = pose;
			this.from = pose;
			// With from equal to to and the start one duration back, a new curve is already
			// finished and samples exactly the pose.
			this.start = now - DURATION;
		}

		private double time(long now) {
			return Math.clamp((now - start) / (double) DURATION, 0.0, 1.0);
		}

		// Cubic Hermite interpolation of the eye position, smoothstep slerp of the rotation.
		Pose sample(long now) {
			double t = time(now);
			double t2 = t * t;
			double t3 = t2 * t;
			// Hermite basis functions. The tangent term is scaled by the duration in seconds
			// because velocity is per second. At t 0.5 the weights are 0.5, 0.125 and 0.5.
			double h00 = 2.0 * t3 - 3.0 * t2 + 1.0;
			double h10 = t3 - 2.0 * t2 + t;
			double h01 = -2.0 * t3 + 3.0 * t2;
			Vec3 eye = from.eye.scale(h00)
					.add(velocity.scale(h10 * DURATION / 1_000_000_000.0))
					.add(to.eye.scale(h01));
			return new Pose(eye, new Quaternionf(from.rotation).slerp(to.rotation, (float) (t2 * (3.0 - 2.0 * t))));
		}

		/**
		 * The derivative of sample's eye position with respect to seconds, which lets a retarget
		 * keep the current motion.
		 */
		private Vec3 speed(long now) {
			double t = time(now);
			double seconds = DURATION / 1_000_000_000.0;
			return from.eye.subtract(to.eye).scale((6.0 * t * t - 6.0 * t) / seconds)
					.add(velocity.scale(3.0 * t * t - 4.0 * t + 1.0));
		}

		private static double bounded(double v, double delta) {
			// A component is kept only if it points toward delta. It is capped at three times the
			// distance over 0.09 seconds, the bound that keeps a Hermite segment with a zero end
			// tangent monotonic. For example, a delta of 0.3 caps the component at 10 per second.
			return delta == 0.0 ? 0.0 : Math.copySign(Math.clamp(v * Math.signum(delta), 0.0, 3.0 * Math.abs(delta) / 0.09), delta);
		}

		void target(Pose pose, long now) {
			// A pose already targeted is ignored. A dot near ±1 treats q and -q as the same
			// rotation.
			if (to.eye.distanceToSqr(pose.eye) < 1.0e-12 && Math.abs(to.rotation.dot(pose.rotation)) > 1.0F - 1.0e-7F) {
				return;
			}

			Pose current = sample(now);
			Vec3 v = speed(now);
			Vec3 delta = pose.eye.subtract(current.eye);
			velocity = new Vec3(bounded(v.x, delta.x), bounded(v.y, delta.y), bounded(v.z, delta.z));
			from = current;
			to = pose;
			start = now;
		}

		boolean finished(long now) {
			return now - start >= DURATION;
		}
	}

	private static Pose physical(Entity entity) {
		return new Pose(entity.getEyePosition(), new Quaternionf().rotationYXZ(
				(float) Math.toRadians(180.0F - entity.getYRot()),
				(float) Math.toRadians(-entity.getXRot()),
				0.0F
		));
	}

	public static void start() {
		Minecraft mc = Minecraft.getInstance();
		clear();
		if (mc.player == null) {
			return;
		}

		owner = mc.player;
		started = System.nanoTime();
		curve = new Curve(physical(owner), started);
	}

	public static void teleported() {
		Minecraft mc = Minecraft.getInstance();
		long now = System.nanoTime();
		if (owner == null || owner != mc.player || now - started > WINDOW) {
			clear();
			return;
		}

		curve.target(physical(owner), now);
	}

	public static Pose frame(Entity entity, boolean detached) {
		lastFrame = null;
		long now = System.nanoTime();
		if (owner == null) {
			return null;
		}

		// Because && binds tighter than ||, an expired window alone does not clear the state while
		// the curve is still moving.
		if (owner != Minecraft.getInstance().player
				|| owner.level() != Minecraft.getInstance().level
				|| now - started > WINDOW && curve.finished(now)) {
			clear();
			return null;
		}

		// The state is kept here, so a later teleport within the window can still retarget.
		if (detached || entity != owner || curve.finished(now)) {
			return null;
		}

		return lastFrame = curve.sample(now);
	}

	static Pose lastFrame() {
		return lastFrame;
	}

	public static void clear() {
		owner = null;
		curve = null;
		lastFrame = null;
	}
}
