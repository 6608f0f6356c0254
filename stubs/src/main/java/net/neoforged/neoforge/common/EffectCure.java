// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.common;

/** A way an effect can be cured; the removal event tells which one is at work. */
public record EffectCure(String name) {
}
