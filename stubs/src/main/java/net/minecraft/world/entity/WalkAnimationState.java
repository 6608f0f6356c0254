// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.entity;

import net.minecraft.util.Mth;

/** Limb swing: a speed eased toward a target and a position advanced by it. */
public class WalkAnimationState {
	private float speedOld;
	private float speed;
	private float position;

	public void setSpeed(float speed) { this.speed = speed; }

	public void update(float target, float factor) {
		speedOld = speed;
		speed += (target - speed) * factor;
		position += speed;
	}

	public float speed(float partialTick) { return Mth.lerp(partialTick, speedOld, speed); }
	public float position(float partialTick) { return position - speed * (1.0F - partialTick); }
}
