// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla particle types the mod names, registered under their vanilla ids. */
public final class ParticleTypes {
	public static final ParticleType<BlockParticleOption> BLOCK = register("block", new ParticleType<>());
	public static final SimpleParticleType EXPLOSION = register("explosion", new SimpleParticleType());
	public static final SimpleParticleType EXPLOSION_EMITTER = register("explosion_emitter", new SimpleParticleType());
	public static final SimpleParticleType SPLASH = register("splash", new SimpleParticleType());
	public static final SimpleParticleType TOTEM_OF_UNDYING = register("totem_of_undying", new SimpleParticleType());

	private ParticleTypes() {}

	private static <T extends ParticleType<?>> T register(String name, T type) {
		return Registry.register(BuiltInRegistries.PARTICLE_TYPE, ResourceLocation.withDefaultNamespace(name), type);
	}
}
