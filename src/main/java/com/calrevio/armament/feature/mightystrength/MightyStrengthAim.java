/*
 * Turns an offset vector into a yaw and pitch in degrees. The yaw stays continuous with the
 * current yaw, and every pitch, including one shifted by a shake offset, is clamped to ±90.
 */
package com.calrevio.armament.feature.mightystrength;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

final class MightyStrengthAim {
	private MightyStrengthAim() {
	}

	record Rotation(float yaw, float pitch) {
	}

	static Rotation toward(Vec3 offset, float currentYaw, float currentPitch) {
		double lengthSquared = offset.lengthSqr();
		double horizontalSquared = offset.horizontalDistanceSqr();
		if (lengthSquared < 1.0e-12) {
			return new Rotation(currentYaw, Mth.clamp(currentPitch, -90.0F, 90.0F));
		}

		float yaw = currentYaw;
		// Yaw is recomputed only when the offset has a noticeable horizontal part, so aiming
		// straight up or down keeps the current yaw.
		if (horizontalSquared > lengthSquared * 1.0e-8) {
			float target = (float) Math.toDegrees(Math.atan2(offset.z, offset.x)) - 90.0F;
			// Adding the wrapped difference keeps the yaw within 180 degrees of currentYaw, so it
			// never jumps by a full turn.
			yaw = currentYaw + Mth.wrapDegrees(target - currentYaw);
		}

		float pitch = (float) -Math.toDegrees(Math.atan2(offset.y, Math.sqrt(horizontalSquared)));
		return new Rotation(yaw, Mth.clamp(pitch, -90.0F, 90.0F));
	}

	static float shakenPitch(float pitch, float offset) {
		return Mth.clamp(pitch + offset, -90.0F, 90.0F);
	}
}
