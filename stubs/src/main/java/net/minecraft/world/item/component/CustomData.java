// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.item.component;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** An item's free-form NBT data; immutable, changed through update. */
public final class CustomData {
	public static final CustomData EMPTY = new CustomData(new CompoundTag());
	private final CompoundTag tag;

	private CustomData(CompoundTag tag) {
		this.tag = tag;
	}

	public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }

	/** Copies the stack's data, lets the consumer change the copy, and stores it (removing it when empty). */
	public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> updater) {
		CompoundTag copy = stack.getOrDefault(type, EMPTY).copyTag();
		updater.accept(copy);
		if (copy.isEmpty()) {
			stack.remove(type);
		} else {
			stack.set(type, new CustomData(copy));
		}
	}

	public CompoundTag copyTag() { return tag.copy(); }
	public boolean isEmpty() { return tag.isEmpty(); }
	public boolean contains(String key) { return tag.contains(key); }

	@Override public boolean equals(Object o) { return o instanceof CustomData c && c.tag.equals(tag); }
	@Override public int hashCode() { return tag.hashCode(); }
	@Override public String toString() { return tag.toString(); }
}
