// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.core.particles;

/** A particle type, registered in BuiltInRegistries.PARTICLE_TYPE. */
public class ParticleType<T extends ParticleOptions> {
	@Override public String toString() {
		return "ParticleType[" + net.minecraft.core.registries.BuiltInRegistries.PARTICLE_TYPE.getKey(this) + "]";
	}
}
