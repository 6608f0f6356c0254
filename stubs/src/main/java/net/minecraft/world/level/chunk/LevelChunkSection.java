// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** A 16x16x16 cube of the level. */
public class LevelChunkSection {
	private final Level level;
	private final BlockPos origin;

	public LevelChunkSection(Level level, int sectionX, int sectionY, int sectionZ) {
		this.level = level;
		this.origin = new BlockPos(sectionX << 4, sectionY << 4, sectionZ << 4);
	}

	public boolean hasOnlyAir() {
		for (BlockPos pos : BlockPos.betweenClosed(origin, origin.offset(15, 15, 15))) {
			if (!level.getBlockState(pos).isAir()) {
				return false;
			}
		}
		return true;
	}
}
