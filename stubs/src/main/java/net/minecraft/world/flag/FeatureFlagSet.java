// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.flag;

import java.util.Set;

/** A set of enabled feature flags. */
public record FeatureFlagSet(Set<String> flags) {
}
