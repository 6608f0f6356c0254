// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package com.mojang.blaze3d.platform;

/** Which light setup the next draws use. */
public final class Lighting {
	private static String setup = "level";

	private Lighting() {
	}

	public static void setupForEntityInInventory() {
		setup = "entity_in_inventory";
	}

	public static void setupFor3DItems() {
		setup = "3d_items";
	}
}
