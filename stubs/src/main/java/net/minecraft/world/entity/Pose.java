// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.entity;

public enum Pose {
	STANDING, CROUCHING, SWIMMING, SPIN_ATTACK, DYING
}
