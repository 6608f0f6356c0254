// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** A player's slots: 0-8 hotbar, 9-35 main, 36-39 armour, 40 off hand. */
public class Inventory implements Container {
	public static final int INVENTORY_SIZE = 36;
	public static final int SLOT_OFFHAND = 40;
	private final ItemStack[] slots = new ItemStack[41];
	public final Player player;
	public int selected;

	public Inventory(Player player) {
		this.player = player;
		Arrays.fill(slots, ItemStack.EMPTY);
	}

	public ItemStack getSelected() { return slots[selected]; }

	/** Merges into matching stacks first, then fills empty main slots; what is left stays in the stack. */
	public boolean add(ItemStack stack) {
		if (stack.isEmpty()) return false;
		for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
			for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
				ItemStack slot = slots[i];
				if (pass == 0 && !slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
					int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
					slot.grow(moved);
					stack.shrink(moved);
				} else if (pass == 1 && slot.isEmpty()) {
					slots[i] = stack.copy();
					stack.setCount(0);
				}
			}
		}
		return stack.isEmpty();
	}

	/** Puts the stack back, dropping what does not fit. */
	public void placeItemBackInInventory(ItemStack stack) {
		if (!add(stack) && !stack.isEmpty()) player.drop(stack, false);
	}

	@Override public int getContainerSize() { return slots.length; }
	@Override public ItemStack getItem(int slot) { return slots[slot]; }
	@Override public void setItem(int slot, ItemStack stack) { slots[slot] = stack; }
	@Override public void setChanged() { }
	@Override public boolean stillValid(Player player) { return player == this.player && player.isAlive(); }

	@Override
	public boolean isEmpty() {
		return Arrays.stream(slots).allMatch(ItemStack::isEmpty);
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		return slots[slot].isEmpty() ? ItemStack.EMPTY : slots[slot].split(amount);
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack stack = slots[slot];
		slots[slot] = ItemStack.EMPTY;
		return stack;
	}

	@Override
	public void clearContent() {
		Arrays.fill(slots, ItemStack.EMPTY);
	}
}
