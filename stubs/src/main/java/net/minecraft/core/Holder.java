// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.core;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A registry entry (Reference) or a bare value (Direct). Holders with a key are equal by key. */
public interface Holder<T> {
	T value();

	Optional<ResourceKey<T>> unwrapKey();

	default Stream<TagKey<T>> tags() { return Stream.empty(); }

	/**
	 * Always true in this stub; in Minecraft a Reference counts as bound only once both its key
	 * and its value are set.
	 */
	default boolean isBound() { return true; }

	default boolean is(ResourceKey<T> key) { return unwrapKey().map(key::equals).orElse(false); }

	default boolean is(TagKey<T> tag) { return tags().anyMatch(tag::equals); }

	static <T> Holder<T> direct(T value) { return new Direct<>(value); }

	record Direct<T>(T value) implements Holder<T> {
		@Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
	}

	final class Reference<T> implements Holder<T> {
		private final ResourceKey<T> key;
		private final T value;
		private Set<TagKey<T>> tags = Set.of();

		public Reference(ResourceKey<T> key, T value) {
			this.key = key;
			this.value = value;
		}

		public ResourceKey<T> key() { return key; }
		/**
		 * Returns the value even when it is null, whereas Minecraft's Reference throws for an
		 * unbound value.
		 */
		@Override public T value() { return value; }
		@Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
		@Override public Stream<TagKey<T>> tags() { return tags.stream(); }

		public void bindTags(Collection<TagKey<T>> newTags) { tags = Set.copyOf(newTags); }

		@Override public boolean equals(Object o) {
			return o == this || o instanceof Holder<?> h && h.unwrapKey().map(key::equals).orElse(false);
		}
		@Override public int hashCode() { return key.hashCode(); }
		@Override public String toString() { return "Reference{" + key.location() + "}"; }
	}
}
