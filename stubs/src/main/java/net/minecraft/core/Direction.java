// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/** The six block faces, in 3D data value order. */
public enum Direction {
	DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

	private final int stepX;
	private final int stepY;
	private final int stepZ;

	Direction(int stepX, int stepY, int stepZ) {
		this.stepX = stepX;
		this.stepY = stepY;
		this.stepZ = stepZ;
	}

	public static Direction from3DDataValue(int value) { return values()[Math.floorMod(value, 6)]; }

	/** The face whose normal is closest to the given vector. */
	public static Direction getNearest(double x, double y, double z) {
		Direction best = NORTH;
		double bestDot = Double.NEGATIVE_INFINITY;
		for (Direction d : values()) {
			double dot = x * d.stepX + y * d.stepY + z * d.stepZ;
			if (dot > bestDot) {
				bestDot = dot;
				best = d;
			}
		}
		return best;
	}

	public int get3DDataValue() { return ordinal(); }
	public Direction getOpposite() { return values()[ordinal() ^ 1]; }
	public int getStepX() { return stepX; }
	public int getStepY() { return stepY; }
	public int getStepZ() { return stepZ; }
}
