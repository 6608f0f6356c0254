// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.stats;

/** One statistic: a stat type applied to a value (e.g. item used: trident). */
public record Stat<T>(StatType<T> getType, T getValue) {
}
