// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;

/** A breaker's crack on a block: stage 0 to 9. */
public record BlockDestructionProgress(int id, BlockPos pos, int progress) {
}
