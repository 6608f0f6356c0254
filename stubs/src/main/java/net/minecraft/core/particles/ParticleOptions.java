// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.core.particles;

/** What a particle is (its type and, for some types, a parameter). */
public interface ParticleOptions {
	ParticleType<?> getType();
}
