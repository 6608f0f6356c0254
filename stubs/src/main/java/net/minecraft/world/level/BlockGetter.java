// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Read access to blocks, and ray casts through them. */
public interface BlockGetter {
	BlockState getBlockState(BlockPos pos);

	BlockEntity getBlockEntity(BlockPos pos);

	default FluidState getFluidState(BlockPos pos) {
		return getBlockState(pos).getFluidState();
	}

	/** Walks the blocks along the ray in order and stops at the first shape (block or fluid) it meets. */
	default BlockHitResult clip(ClipContext context) {
		Vec3 from = context.getFrom();
		Vec3 to = context.getTo();
		Vec3 d = to.subtract(from);
		int x = Mth.floor(from.x), y = Mth.floor(from.y), z = Mth.floor(from.z);
		int sx = (int) Math.signum(d.x), sy = (int) Math.signum(d.y), sz = (int) Math.signum(d.z);
		double nx = next(from.x, x, sx, d.x), ny = next(from.y, y, sy, d.y), nz = next(from.z, z, sz, d.z);
		while (true) {
			BlockPos pos = new BlockPos(x, y, z);
			BlockState state = getBlockState(pos);
			BlockHitResult block = clipShape(context.getBlockShape(state, this, pos), from, to, pos);
			BlockHitResult fluid = clipShape(context.getFluidShape(getFluidState(pos), this, pos), from, to, pos);
			if (block != null || fluid != null) {
				return fluid == null || block != null
						&& from.distanceToSqr(block.getLocation()) <= from.distanceToSqr(fluid.getLocation()) ? block : fluid;
			}
			if (Math.min(nx, Math.min(ny, nz)) >= 1.0) {
				break;
			}
			if (nx <= ny && nx <= nz) {
				x += sx;
				nx += Math.abs(1.0 / d.x);
			} else if (ny <= nz) {
				y += sy;
				ny += Math.abs(1.0 / d.y);
			} else {
				z += sz;
				nz += Math.abs(1.0 / d.z);
			}
		}
		return BlockHitResult.miss(to, Direction.getNearest(-d.x, -d.y, -d.z), BlockPos.containing(to));
	}

	/** The ray fraction at which it first leaves the cell along one axis. */
	private static double next(double start, int cell, int step, double delta) {
		return step == 0 ? Double.POSITIVE_INFINITY : ((step > 0 ? cell + 1 : cell) - start) / delta;
	}

	/** The nearest entry of the segment into the shape's boxes (placed at pos), with the face it crosses. */
	private static BlockHitResult clipShape(VoxelShape shape, Vec3 from, Vec3 to, BlockPos pos) {
		BlockHitResult best = null;
		double bestT = Double.POSITIVE_INFINITY;
		double[] o = {from.x, from.y, from.z};
		double[] d = {to.x - from.x, to.y - from.y, to.z - from.z};
		for (AABB local : shape.toAabbs()) {
			AABB box = local.move(pos.getX(), pos.getY(), pos.getZ());
			double[] lo = {box.minX, box.minY, box.minZ};
			double[] hi = {box.maxX, box.maxY, box.maxZ};
			double enter = 0.0, exit = 1.0;
			int axis = -1;
			for (int i = 0; i < 3 && enter <= exit; i++) {
				if (d[i] == 0.0) {
					if (o[i] < lo[i] || o[i] > hi[i]) {
						enter = 2.0;
					}
					continue;
				}
				double t1 = (lo[i] - o[i]) / d[i], t2 = (hi[i] - o[i]) / d[i];
				if (Math.min(t1, t2) > enter) {
					enter = Math.min(t1, t2);
					axis = i;
				}
				exit = Math.min(exit, Math.max(t1, t2));
			}
			if (enter <= exit && enter < bestT) {
				bestT = enter;
				Vec3 at = from.add(d[0] * enter, d[1] * enter, d[2] * enter);
				Direction face = axis < 0 ? Direction.getNearest(-d[0], -d[1], -d[2])
						: Direction.getNearest(axis == 0 ? -d[0] : 0, axis == 1 ? -d[1] : 0, axis == 2 ? -d[2] : 0);
				best = new BlockHitResult(at, face, pos, axis < 0);
			}
		}
		return best;
	}
}
