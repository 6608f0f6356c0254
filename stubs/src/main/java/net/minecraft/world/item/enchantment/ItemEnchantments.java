// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The enchantments on a stack, with their levels; immutable, changed through Mutable. */
public final class ItemEnchantments {
	public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
	/**
	 * Minecraft's keeps the levels in a hash map without insertion order and also has a
	 * show-in-tooltip flag; this stub keeps insertion order and the levels only.
	 */
	private final Map<Holder<Enchantment>, Integer> enchantments;

	private ItemEnchantments(Map<Holder<Enchantment>, Integer> enchantments) {
		this.enchantments = Collections.unmodifiableMap(new LinkedHashMap<>(enchantments));
	}

	public int getLevel(Holder<Enchantment> enchantment) { return enchantments.getOrDefault(enchantment, 0); }
	public Set<Holder<Enchantment>> keySet() { return enchantments.keySet(); }
	public Set<Map.Entry<Holder<Enchantment>, Integer>> entrySet() { return enchantments.entrySet(); }
	public int size() { return enchantments.size(); }
	public boolean isEmpty() { return enchantments.isEmpty(); }

	/** {"namespace:id": level, ...} */
	public static Tag save(ItemEnchantments value, HolderLookup.Provider registries) {
		CompoundTag tag = new CompoundTag();
		value.enchantments.forEach((holder, level) -> tag.putInt(holder.unwrapKey().orElseThrow().location().toString(), level));
		return tag;
	}

	public static ItemEnchantments load(Tag tag, HolderLookup.Provider registries) {
		Mutable mutable = new Mutable(EMPTY);
		HolderLookup.RegistryLookup<Enchantment> lookup = registries.lookupOrThrow(Registries.ENCHANTMENT);
		CompoundTag compound = (CompoundTag) tag;
		for (String id : compound.getAllKeys()) {
			lookup.get(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(id)))
					.ifPresent(holder -> mutable.set(holder, compound.getInt(id)));
		}
		return mutable.toImmutable();
	}

	@Override public boolean equals(Object o) { return o instanceof ItemEnchantments e && e.enchantments.equals(enchantments); }
	@Override public int hashCode() { return enchantments.hashCode(); }
	@Override public String toString() { return "ItemEnchantments" + enchantments; }

	public static class Mutable {
		private final Map<Holder<Enchantment>, Integer> enchantments;

		public Mutable(ItemEnchantments from) {
			this.enchantments = new LinkedHashMap<>(from.enchantments);
		}

		/** Sets the level; 0 or less removes the enchantment. */
		public void set(Holder<Enchantment> enchantment, int level) {
			if (level <= 0) {
				enchantments.remove(enchantment);
			} else {
				enchantments.put(enchantment, Math.min(level, 255));
			}
		}

		public void removeIf(Predicate<Holder<Enchantment>> predicate) { enchantments.keySet().removeIf(predicate); }
		public int getLevel(Holder<Enchantment> enchantment) { return enchantments.getOrDefault(enchantment, 0); }
		public Set<Holder<Enchantment>> keySet() { return enchantments.keySet(); }
		public ItemEnchantments toImmutable() { return new ItemEnchantments(enchantments); }
	}
}
