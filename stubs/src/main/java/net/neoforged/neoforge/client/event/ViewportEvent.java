// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Posted while the camera is set up for a frame; listeners change what the frame uses. */
public abstract class ViewportEvent extends Event {
	private final double partialTick;

	protected ViewportEvent(double partialTick) {
		this.partialTick = partialTick;
	}

	public double getPartialTick() {
		return partialTick;
	}

	public static class ComputeFov extends ViewportEvent {
		private final boolean usedConfiguredFov;
		private double fov;

		public ComputeFov(double partialTick, double fov, boolean usedConfiguredFov) {
			super(partialTick);
			this.fov = fov;
			this.usedConfiguredFov = usedConfiguredFov;
		}

		public double getFOV() {
			return fov;
		}

		public void setFOV(double fov) {
			this.fov = fov;
		}

		/** True for the world view (the FOV option applies), false for the hand. */
		public boolean usedConfiguredFov() {
			return usedConfiguredFov;
		}
	}

	public static class ComputeCameraAngles extends ViewportEvent {
		private float pitch;
		private float roll;

		public ComputeCameraAngles(double partialTick, float pitch, float roll) {
			super(partialTick);
			this.pitch = pitch;
			this.roll = roll;
		}

		public float getPitch() {
			return pitch;
		}

		public void setPitch(float pitch) {
			this.pitch = pitch;
		}

		public float getRoll() {
			return roll;
		}

		public void setRoll(float roll) {
			this.roll = roll;
		}
	}
}
