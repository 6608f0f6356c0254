// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

/** A particle that shows a block state (breaking fragments). */
public record BlockParticleOption(ParticleType<BlockParticleOption> getType, BlockState getState) implements ParticleOptions {
}
