// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** The item of a block. */
public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Properties properties) {
		super(properties);
		this.block = block;
	}

	public Block getBlock() { return block; }

	@Override public String getDescriptionId() {
		ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
		return id == null ? super.getDescriptionId() : id.toLanguageKey("block");
	}
}
