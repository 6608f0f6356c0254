// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.core.component;

import java.util.function.BiFunction;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.Tag;

/** A kind of item stack data, with how its value is saved to and read from NBT. */
public final class DataComponentType<T> {
	private final BiFunction<T, HolderLookup.Provider, Tag> writer;
	private final BiFunction<Tag, HolderLookup.Provider, T> reader;

	public DataComponentType(BiFunction<T, HolderLookup.Provider, Tag> writer, BiFunction<Tag, HolderLookup.Provider, T> reader) {
		this.writer = writer;
		this.reader = reader;
	}

	@SuppressWarnings("unchecked")
	public Tag save(Object value, HolderLookup.Provider registries) { return writer.apply((T) value, registries); }

	public T load(Tag tag, HolderLookup.Provider registries) { return reader.apply(tag, registries); }

	@Override public String toString() { return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this)); }
}
