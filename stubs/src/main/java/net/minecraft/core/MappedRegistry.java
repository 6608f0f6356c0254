// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** A plain map-backed registry in registration order. */
public class MappedRegistry<T> implements Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
	private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
	private final Map<TagKey<T>, List<Holder.Reference<T>>> tags = new HashMap<>();

	public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	@Override public ResourceKey<? extends Registry<T>> key() { return key; }

	/**
	 * Registration stays open here, while the game's registries freeze and then refuse new
	 * entries; both refuse a duplicate id or a duplicate value.
	 */
	@Override public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
		if (byId.containsKey(entryKey.location()) || byValue.containsKey(value)) {
			throw new IllegalStateException("Duplicate registration " + entryKey);
		}
		Holder.Reference<T> holder = new Holder.Reference<>(entryKey, value);
		byId.put(entryKey.location(), holder);
		byValue.put(value, holder);
		return holder;
	}

	@Override public T get(ResourceLocation id) {
		Holder.Reference<T> holder = byId.get(id);
		return holder == null ? null : holder.value();
	}

	@Override public T get(ResourceKey<T> entryKey) { return get(entryKey.location()); }

	@Override public ResourceLocation getKey(T value) {
		Holder.Reference<T> holder = byValue.get(value);
		return holder == null ? null : holder.key().location();
	}

	@Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> entryKey) {
		return Optional.ofNullable(byId.get(entryKey.location()));
	}

	@Override public Holder<T> wrapAsHolder(T value) {
		Holder.Reference<T> holder = byValue.get(value);
		return holder != null ? holder : Holder.direct(value);
	}

	/**
	 * This returns the map's live key view, while the game returns an unmodifiable view of its
	 * keys.
	 */
	@Override public Set<ResourceLocation> keySet() { return byId.keySet(); }

	@Override public Stream<Holder.Reference<T>> holders() { return List.copyOf(byId.values()).stream(); }

	/** Binds a tag (from a data pack's tag file) to its members, so Holder.is(tag) answers. */
	@Override public void bindTag(TagKey<T> tag, Iterable<Holder.Reference<T>> members) {
		List<Holder.Reference<T>> list = new ArrayList<>();
		members.forEach(list::add);
		tags.put(tag, list);
		for (Holder.Reference<T> holder : byId.values()) {
			List<TagKey<T>> held = new ArrayList<>();
			tags.forEach((t, m) -> { if (m.contains(holder)) held.add(t); });
			holder.bindTags(held);
		}
	}

	@Override public HolderLookup.RegistryLookup<T> asLookup() {
		return new HolderLookup.RegistryLookup<>() {
			@Override public ResourceKey<? extends Registry<? extends T>> key() { return key; }
			@Override public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) { return getHolder(entryKey); }
		};
	}

	@Override public Iterator<T> iterator() { return stream().iterator(); }

	@Override public String toString() { return "Registry[" + key.location() + "]"; }
}
