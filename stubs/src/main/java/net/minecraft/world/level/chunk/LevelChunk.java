// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

/** A 16-wide column of the level, seen through its 16-high sections. */
public class LevelChunk {
	private final Level level;
	private final int chunkX;
	private final int chunkZ;

	public LevelChunk(Level level, int chunkX, int chunkZ) {
		this.level = level;
		this.chunkX = chunkX;
		this.chunkZ = chunkZ;
	}

	public LevelChunkSection[] getSections() {
		LevelChunkSection[] sections = new LevelChunkSection[level.getMaxSection() - level.getMinSection()];
		for (int i = 0; i < sections.length; i++) {
			sections[i] = new LevelChunkSection(level, chunkX, level.getMinSection() + i, chunkZ);
		}
		return sections;
	}
}
