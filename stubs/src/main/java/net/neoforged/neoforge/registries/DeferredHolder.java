// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** A registry entry known by key before it is registered; it reads the entry from the built-in registry. */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
	protected final ResourceKey<R> key;

	protected DeferredHolder(ResourceKey<R> key) {
		this.key = key;
	}

	public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
		return new DeferredHolder<>(ResourceKey.create(registryKey, id));
	}

	@SuppressWarnings("unchecked")
	private Optional<Holder.Reference<R>> holder() {
		// The registry is looked up afresh on each call, where NeoForge's class keeps the holder
		// once it is bound.
		Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry());
		return registry == null ? Optional.empty() : registry.getHolder(key);
	}

	@Override
	public R value() {
		return holder().orElseThrow(() -> new IllegalStateException(key + " has no value yet")).value();
	}

	@SuppressWarnings("unchecked")
	@Override
	public T get() {
		return (T) value();
	}

	public ResourceLocation getId() {
		return key.location();
	}

	@Override
	public Optional<ResourceKey<R>> unwrapKey() {
		return Optional.of(key);
	}

	@Override
	public boolean isBound() {
		return holder().isPresent();
	}

	@Override
	public Stream<TagKey<R>> tags() {
		return holder().map(Holder::tags).orElseGet(Stream::empty);
	}

	/** Equal by key, like a registry's own Holder.Reference. */
	@Override
	public boolean equals(Object o) {
		return o == this || o instanceof Holder<?> h && h.unwrapKey().map(key::equals).orElse(false);
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public String toString() {
		return "DeferredHolder{" + key + "}";
	}
}
