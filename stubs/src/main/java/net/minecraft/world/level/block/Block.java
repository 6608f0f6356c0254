// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
	private final BlockState defaultBlockState;

	public Block(BlockBehaviour.Properties properties) {
		super(properties);
		this.defaultBlockState = new BlockState(this);
	}

	public final BlockState defaultBlockState() {
		return defaultBlockState;
	}

	/** A face is drawn unless the neighbour on that side hides it. */
	public static boolean shouldRenderFace(BlockState state, BlockGetter level, BlockPos pos, Direction face,
			BlockPos neighborPos) {
		return !level.getBlockState(neighborPos).isSolidRender(level, neighborPos);
	}

	/** Drops the block's item where it stood. */
	public static void dropResources(BlockState state, Level level, BlockPos pos) {
		if (level.isClientSide()) {
			return;
		}
		// Drops one item of the first registered BlockItem for the block, whereas vanilla rolls
		// the block's loot table with the tool and context.
		BuiltInRegistries.ITEM.stream()
				.filter(item -> item instanceof BlockItem blockItem && blockItem.getBlock() == state.getBlock())
				.findFirst()
				.ifPresent(item -> {
					ItemEntity drop = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
							new ItemStack(item));
					drop.setDefaultPickUpDelay();
					level.addFreshEntity(drop);
				});
	}

	@Override
	public String toString() {
		return String.valueOf(BuiltInRegistries.BLOCK.getKey(this));
	}
}
