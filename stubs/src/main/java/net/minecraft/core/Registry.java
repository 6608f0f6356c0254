// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** A registry: ids to values, each value with its holder. MappedRegistry is the one implementation. */
public interface Registry<T> extends Iterable<T> {
	ResourceKey<? extends Registry<T>> key();

	Holder.Reference<T> register(ResourceKey<T> key, T value);

	T get(ResourceLocation id);

	T get(ResourceKey<T> key);

	ResourceLocation getKey(T value);

	Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

	Holder<T> wrapAsHolder(T value);

	Set<ResourceLocation> keySet();

	Stream<Holder.Reference<T>> holders();

	void bindTag(TagKey<T> tag, Iterable<Holder.Reference<T>> members);

	HolderLookup.RegistryLookup<T> asLookup();

	default boolean containsKey(ResourceLocation id) { return keySet().contains(id); }

	default Stream<T> stream() { return holders().map(Holder.Reference::value); }

	default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
		return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key " + key));
	}

	static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
		registry.register(ResourceKey.create(registry.key(), id), value);
		return value;
	}

	static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
		return registry.register(ResourceKey.create(registry.key(), id), value);
	}
}
