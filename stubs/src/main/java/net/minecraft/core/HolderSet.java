// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.core;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** A set of registry entries named by a tag or by a list of ids. */
public record HolderSet<T>(TagKey<T> tag, List<ResourceLocation> ids) {
	public static <T> HolderSet<T> of(TagKey<T> tag) { return new HolderSet<>(tag, List.of()); }

	public static <T> HolderSet<T> of(List<ResourceLocation> ids) { return new HolderSet<>(null, List.copyOf(ids)); }

	public boolean contains(Holder<T> holder) {
		return tag != null ? holder.is(tag) : holder.unwrapKey().map(k -> ids.contains(k.location())).orElse(false);
	}
}
