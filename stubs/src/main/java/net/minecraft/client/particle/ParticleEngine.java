// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;

/** Keeps the particles added, and the emitters that follow an entity, in order. */
public class ParticleEngine {
	private final List<Particle> particles = new ArrayList<>();
	public final List<Emitter> emitters = new ArrayList<>();

	public record Emitter(Entity entity, ParticleOptions particle, int lifetime) {
	}

	public void add(Particle particle) {
		particles.add(particle);
	}

	public List<Particle> particles() {
		return particles;
	}

	public void createTrackingEmitter(Entity entity, ParticleOptions particle, int lifetime) {
		emitters.add(new Emitter(entity, particle, lifetime));
	}
}
