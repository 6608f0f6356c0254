// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.player;

/** The movement the player's keys ask for this tick. */
public class Input {
	public float leftImpulse;
	public float forwardImpulse;
	public boolean jumping;
}
