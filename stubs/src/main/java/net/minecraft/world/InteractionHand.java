// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world;

public enum InteractionHand {
	MAIN_HAND, OFF_HAND
}
