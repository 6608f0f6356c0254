// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/** A menu: slots over containers, the stack the cursor carries, and the sync of both to a client. */
public abstract class AbstractContainerMenu {
	public final List<Slot> slots = new ArrayList<>();
	public final int containerId;
	@Nullable private final MenuType<?> menuType;
	private final List<ItemStack> lastSlots = new ArrayList<>();
	private ItemStack carried = ItemStack.EMPTY;
	private ItemStack lastCarried = ItemStack.EMPTY;
	@Nullable private ContainerSynchronizer synchronizer;

	protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() {
		return menuType;
	}

	protected Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		lastSlots.add(ItemStack.EMPTY);
		return slot;
	}

	public abstract ItemStack quickMoveStack(Player player, int index);

	public abstract boolean stillValid(Player player);

	/** Valid while the block at the access position is still the given block and the player within 8 blocks of it. */
	protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
		return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
				&& player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
	}

	public boolean clickMenuButton(Player player, int id) {
		return false;
	}

	public void slotsChanged(Container container) {
		broadcastChanges();
	}

	/** Sets where changes go, then sends every slot. */
	public void setSynchronizer(ContainerSynchronizer synchronizer) {
		this.synchronizer = synchronizer;
		Collections.fill(lastSlots, null);
		broadcastChanges();
	}

	/** Sends every slot (and the carried stack) that changed since the last call. */
	public void broadcastChanges() {
		for (int i = 0; i < slots.size(); i++) {
			ItemStack stack = slots.get(i).getItem();
			if (lastSlots.get(i) == null || !ItemStack.matches(lastSlots.get(i), stack)) {
				lastSlots.set(i, stack.copy());
				if (synchronizer != null) {
					synchronizer.sendSlotChange(this, i, stack.copy());
				}
			}
		}
		if (!ItemStack.matches(lastCarried, carried)) {
			lastCarried = carried.copy();
			if (synchronizer != null) {
				synchronizer.sendCarriedChange(this, carried.copy());
			}
		}
	}

	public ItemStack getCarried() {
		return carried;
	}

	public void setCarried(ItemStack stack) {
		carried = stack;
	}

	/**
	 * A click on a slot: a shift-click quick-moves until nothing more moves; a plain click takes the slot's stack (the
	 * right button half of it), puts the carried stack (the right button one item) into it, or swaps the two.
	 */
	public void clicked(int slotId, int button, ClickType clickType, Player player) {
		Slot slot = slots.get(slotId);
		if (clickType == ClickType.QUICK_MOVE) {
			ItemStack moved = quickMoveStack(player, slotId);
			while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
			return;
		}
		ItemStack there = slot.getItem();
		if (carried.isEmpty()) {
			carried = slot.remove(button == 0 ? there.getCount() : (there.getCount() + 1) / 2);
			slot.onTake(player, carried);
		} else if (slot.mayPlace(carried)) {
			int room = slot.getMaxStackSize(carried) - there.getCount();
			if (there.isEmpty()) {
				slot.set(carried.split(Math.min(button == 0 ? carried.getCount() : 1, room)));
			} else if (ItemStack.isSameItemSameComponents(there, carried)) {
				int count = Math.min(button == 0 ? carried.getCount() : 1, room);
				there.grow(count);
				carried.shrink(count);
				slot.setChanged();
			} else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
				slot.set(carried);
				carried = there;
			}
		}
	}

	/** On closing, the carried stack goes back to the player. */
	public void removed(Player player) {
		if (!carried.isEmpty()) {
			giveBack(player, carried);
			carried = ItemStack.EMPTY;
		}
	}

	protected void clearContainer(Player player, Container container) {
		for (int i = 0; i < container.getContainerSize(); i++) {
			ItemStack stack = container.getItem(i);
			container.setItem(i, ItemStack.EMPTY);
			if (!stack.isEmpty()) {
				giveBack(player, stack);
			}
		}
	}

	/** A player who is gone gets it dropped; one still playing gets it in the inventory. */
	private static void giveBack(Player player, ItemStack stack) {
		if (!player.isAlive() || player instanceof ServerPlayer serverPlayer && serverPlayer.hasDisconnected()) {
			player.drop(stack, false);
		} else {
			player.getInventory().placeItemBackInInventory(stack);
		}
	}

	/** Merges the stack into the slots start..end (exclusive), then fills empty ones; true when any moved. */
	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
		boolean moved = false;
		for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
			for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
				Slot slot = slots.get(reverse ? end - 1 - n : start + n);
				ItemStack there = slot.getItem();
				int limit = slot.getMaxStackSize(stack);
				if (pass == 0 && !there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack)
						&& there.getCount() < limit) {
					int count = Math.min(stack.getCount(), limit - there.getCount());
					there.grow(count);
					stack.shrink(count);
					slot.setChanged();
					moved = true;
				} else if (pass == 1 && there.isEmpty() && slot.mayPlace(stack)) {
					slot.setByPlayer(stack.split(Math.min(stack.getCount(), limit)));
					moved = true;
				}
			}
		}
		return moved;
	}
}
