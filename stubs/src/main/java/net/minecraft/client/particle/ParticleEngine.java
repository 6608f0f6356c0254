// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

/** Keeps the particles added, in order. */
public class ParticleEngine {
	private final List<Particle> particles = new ArrayList<>();

	public void add(Particle particle) {
		particles.add(particle);
	}

	public List<Particle> particles() {
		return particles;
	}
}
