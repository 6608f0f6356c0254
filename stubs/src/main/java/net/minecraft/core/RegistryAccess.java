// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The registries a world sees: its own (e.g. loaded from data packs) and then the built-in ones. */
public interface RegistryAccess extends HolderLookup.Provider {
	<E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

	default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
		return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry " + key));
	}

	@Override
	default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
		return this.<T>registry(key).map(Registry::asLookup);
	}

	/** Access to the given registries, falling back to the built-in ones. */
	static RegistryAccess of(Registry<?>... registries) {
		Map<ResourceLocation, Registry<?>> map = new LinkedHashMap<>();
		for (Registry<?> registry : registries) {
			map.put(registry.key().location(), registry);
		}
		return new RegistryAccess() {
			@SuppressWarnings("unchecked")
			@Override public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
				Registry<?> found = map.get(key.location());
				if (found == null) {
					found = BuiltInRegistries.REGISTRY.get(key.location());
				}
				return Optional.ofNullable((Registry<E>) found);
			}
		};
	}
}
