/*
 * Describes the half-ball of blocks within RADIUS of the target block's center, on the side facing
 * away from the hit face. min and max give the corners of the cube that bounds it.
 */
package com.calrevio.armament.feature.mightystrength;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public record MightyStrengthArea(Vec3 center, Direction direction) {
	public static final int RADIUS = 8;
	private static final double EPSILON = 1.0e-7;

	public static MightyStrengthArea fromHitFace(BlockPos target, Direction hitFace) {
		return new MightyStrengthArea(Vec3.atCenterOf(target), hitFace.getOpposite());
	}

	public boolean contains(BlockPos pos) {
		double x = pos.getX() + 0.5 - center.x;
		double y = pos.getY() + 0.5 - center.y;
		double z = pos.getZ() + 0.5 - center.z;
		// Uses block centers. The dot product keeps only the half-space along direction, and
		// EPSILON admits blocks lying exactly on the sphere or the center plane.
		return x * x + y * y + z * z <= RADIUS * RADIUS + EPSILON
				&& x * direction.getStepX() + y * direction.getStepY() + z * direction.getStepZ() >= -EPSILON;
	}

	public BlockPos min() {
		return BlockPos.containing(center.subtract(RADIUS, RADIUS, RADIUS));
	}

	public BlockPos max() {
		return BlockPos.containing(center.add(RADIUS, RADIUS, RADIUS));
	}
}
