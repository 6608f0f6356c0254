// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public final class Stats {
	public static final StatType<Item> ITEM_USED = new StatType<>("minecraft:used");

	private Stats() {}
}
