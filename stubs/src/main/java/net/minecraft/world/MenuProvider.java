// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** Makes a menu for a player to open, under a title. */
public interface MenuProvider extends MenuConstructor {
	Component getDisplayName();
}
