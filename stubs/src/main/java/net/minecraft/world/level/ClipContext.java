// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.level;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A ray from one point to another, with which block shapes and which fluids stop it. */
public class ClipContext {
	private final Vec3 from;
	private final Vec3 to;
	private final Block block;
	private final Fluid fluid;

	public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
		this.from = from;
		this.to = to;
		this.block = block;
		this.fluid = fluid;
	}

	public Vec3 getFrom() {
		return from;
	}

	public Vec3 getTo() {
		return to;
	}

	public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) {
		return block == Block.COLLIDER ? state.getCollisionShape(level, pos) : state.getShape(level, pos);
	}

	/** A fluid the ray stops at is as tall as its height in the block. */
	public VoxelShape getFluidShape(FluidState state, BlockGetter level, BlockPos pos) {
		return fluid.canPick.test(state) ? Shapes.create(new AABB(0, 0, 0, 1, state.getHeight(level, pos), 1)) : Shapes.empty();
	}

	public enum Block {
		COLLIDER,
		OUTLINE
	}

	public enum Fluid {
		NONE(state -> false),
		ANY(state -> !state.isEmpty());

		private final Predicate<FluidState> canPick;

		Fluid(Predicate<FluidState> canPick) {
			this.canPick = canPick;
		}
	}
}
