// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.entity.vehicle;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** A one-seat boat with a 27-slot chest that spills when the boat breaks. */
public class ChestBoat extends Boat implements Container {
	private final ItemStack[] items = new ItemStack[27];

	public ChestBoat(EntityType<? extends Boat> type, Level level) {
		super(type, level);
		Arrays.fill(items, ItemStack.EMPTY);
	}

	public ChestBoat(Level level, double x, double y, double z) {
		this(EntityType.CHEST_BOAT, level);
		setPos(x, y, z);
		setOldPosAndRot();
	}

	@Override
	protected int getMaxPassengers() { return 1; }

	/**
	 * Always oak in this stub; Minecraft returns the chest boat of the boat's wood.
	 */
	@Override
	protected Item getDropItem() { return Items.OAK_CHEST_BOAT; }

	@Override
	public void destroy(Item item) {
		super.destroy(item);
		if (level().isClientSide) return;
		// This stub spills the chest even with doEntityDrops off, unlike Minecraft, which spills
		// it only when that rule is on.
		for (int slot = 0; slot < items.length; slot++) spawnAtLocation(removeItemNoUpdate(slot));
	}

	@Override public int getContainerSize() { return items.length; }
	@Override public boolean isEmpty() { return Arrays.stream(items).allMatch(ItemStack::isEmpty); }
	@Override public ItemStack getItem(int slot) { return items[slot]; }
	@Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
	@Override public void setChanged() { }
	@Override public boolean stillValid(Player player) { return !isRemoved() && player.distanceToSqr(this) <= 64.0; }
	@Override public void clearContent() { Arrays.fill(items, ItemStack.EMPTY); }

	@Override
	public ItemStack removeItem(int slot, int amount) {
		return items[slot].isEmpty() ? ItemStack.EMPTY : items[slot].split(amount);
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack stack = items[slot];
		items[slot] = ItemStack.EMPTY;
		return stack;
	}
}
