// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.entity;

/** What causes a move: the entity itself or a player's input. */
public enum MoverType {
	SELF, PLAYER
}
