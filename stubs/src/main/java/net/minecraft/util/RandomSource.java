// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.util;

import java.util.Random;

/** A random number source. */
public interface RandomSource {
	/**
	 * This stub seeds from System.nanoTime(), unlike Minecraft, which seeds from
	 * RandomSupport.generateUniqueSeed().
	 */
	static RandomSource create() { return create(System.nanoTime()); }

	static RandomSource create(long seed) {
		Random random = new Random(seed);
		return new RandomSource() {
			@Override public int nextInt() { return random.nextInt(); }
			@Override public int nextInt(int bound) { return random.nextInt(bound); }
			@Override public float nextFloat() { return random.nextFloat(); }
			@Override public double nextDouble() { return random.nextDouble(); }
			@Override public double nextGaussian() { return random.nextGaussian(); }
		};
	}

	int nextInt();
	int nextInt(int bound);
	float nextFloat();
	double nextDouble();
	double nextGaussian();
}
