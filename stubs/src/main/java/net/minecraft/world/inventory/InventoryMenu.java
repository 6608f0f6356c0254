// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The menu a player always has open under any other: the main grid (0..26), hotbar (27..35) and off hand (36). */
public class InventoryMenu extends AbstractContainerMenu {
	public InventoryMenu(Inventory inventory, boolean active, Player owner) {
		super(null, 0);
		for (int i = 9; i < Inventory.INVENTORY_SIZE; i++) {
			addSlot(new Slot(inventory, i, 8 + (i % 9) * 18, 84 + (i / 9 - 1) * 18));
		}
		for (int i = 0; i < 9; i++) {
			addSlot(new Slot(inventory, i, 8 + i * 18, 142));
		}
		addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
	}

	/** Main grid to hotbar and back; the off hand empties into either. */
	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		ItemStack stack = slot.getItem();
		if (stack.isEmpty()) {
			return ItemStack.EMPTY;
		}
		ItemStack original = stack.copy();
		boolean moved = index < 27 ? moveItemStackTo(stack, 27, 36, false)
				: index < 36 ? moveItemStackTo(stack, 0, 27, false) : moveItemStackTo(stack, 0, 36, false);
		if (!moved) {
			return ItemStack.EMPTY;
		}
		slot.setChanged();
		return original;
	}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}
}
