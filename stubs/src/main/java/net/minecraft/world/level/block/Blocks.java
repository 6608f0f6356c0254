// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

/** The vanilla blocks the mod names, plus air, stone, water and fire that a world is built from. */
public final class Blocks {
	/**
	 * Registers only these eight blocks, unlike vanilla, which registers every block and gives
	 * them map colours, light levels and other settings this stub leaves out.
	 */
	public static final Block AIR = register("air", new AirBlock(Properties.of().noCollission().air()));
	public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F, 6.0F)));
	public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1.0F, 3600000.0F)));
	public static final Block OAK_PLANKS = register("oak_planks",
			new Block(Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD)));
	public static final Block WATER = register("water",
			new LiquidBlock(Fluids.WATER, Properties.of().noCollission().strength(100.0F)));
	public static final Block FIRE = register("fire",
			new FireBlock(Properties.of().noCollission().strength(0.0F).sound(SoundType.WOOL)));
	public static final Block ENCHANTING_TABLE = register("enchanting_table",
			new Block(Properties.of().strength(5.0F, 1200.0F).noOcclusion()));
	public static final Block FLETCHING_TABLE = register("fletching_table",
			new Block(Properties.of().strength(2.5F).sound(SoundType.WOOD)));

	private Blocks() {}

	private static Block register(String id, Block block) {
		return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
	}
}
