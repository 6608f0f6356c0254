// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.inventory;

/** How a slot was clicked: plainly, or with shift held. */
public enum ClickType {
	PICKUP,
	QUICK_MOVE
}
