// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Fire: nothing to collide with, and an outline one pixel high. */
public class FireBlock extends Block {
	private static final VoxelShape SHAPE = Shapes.create(new AABB(0.0, 0.0, 0.0, 1.0, 1.0 / 16.0, 1.0));

	public FireBlock(Properties properties) {
		super(properties);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos) {
		return SHAPE;
	}
}
