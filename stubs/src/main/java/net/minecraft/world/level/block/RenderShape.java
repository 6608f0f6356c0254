// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.level.block;

public enum RenderShape {
	INVISIBLE,
	MODEL
}
