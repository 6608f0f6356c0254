// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

/** A kind of statistic over the values of one registry. */
public class StatType<T> {
	private final String name;
	private final Map<T, Stat<T>> stats = new HashMap<>();

	public StatType(String name) {
		this.name = name;
	}

	public Stat<T> get(T value) { return stats.computeIfAbsent(value, v -> new Stat<>(this, v)); }

	@Override public String toString() { return name; }
}
