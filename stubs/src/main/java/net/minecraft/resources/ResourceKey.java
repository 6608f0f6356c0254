// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** The id of an entry inside one registry; the registry's own id is registryName. */
public record ResourceKey<T>(ResourceLocation registryName, ResourceLocation location) {
	public static final ResourceLocation ROOT = ResourceLocation.withDefaultNamespace("root");

	public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
		return new ResourceKey<>(registry.location(), location);
	}

	public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
		return new ResourceKey<>(ROOT, location);
	}

	public ResourceLocation registry() { return registryName; }

	@Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
