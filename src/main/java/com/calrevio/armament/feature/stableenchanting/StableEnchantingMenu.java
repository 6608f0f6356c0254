package com.calrevio.armament.feature.stableenchanting;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Server and client menu of the table: an input slot and a lapis slot where the vanilla enchanting
 * background draws them, then the player's inventory.
 */
public final class StableEnchantingMenu extends AbstractContainerMenu {
	private static final int INPUT_SLOT = 0;
	private static final int LAPIS_SLOT = 1;
	private static final int PLAYER_INVENTORY_START = 2;
	/**
	 * End is exclusive: 27 main inventory slots, then 9 hotbar slots.
	 */
	private static final int PLAYER_INVENTORY_END = 38;
	private static final int LEVEL_COST = 2;

	private final Container container = new SimpleContainer(2);
	private final ContainerLevelAccess access;

	public StableEnchantingMenu(final int containerId, final Inventory playerInventory) {
		this(containerId, playerInventory, ContainerLevelAccess.NULL);
	}

	public StableEnchantingMenu(
			final int containerId,
			final Inventory playerInventory,
			final ContainerLevelAccess access
	) {
		super(StableEnchantingFeature.MENU.get(), containerId);
		this.access = access;
		this.addSlot(new Slot(this.container, INPUT_SLOT, 15, 47) {
			@Override
			public int getMaxStackSize() {
				return 1;
			}
		});
		this.addSlot(new Slot(this.container, LAPIS_SLOT, 35, 47) {
			@Override
			public boolean mayPlace(final ItemStack stack) {
				return stack.is(Items.LAPIS_LAZULI);
			}
		});

		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 9; column++) {
				this.addSlot(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
			}
		}
		for (int column = 0; column < 9; column++) {
			this.addSlot(new Slot(playerInventory, column, 8 + column * 18, 142));
		}
	}

	public ItemStack inputStack() {
		return this.container.getItem(INPUT_SLOT);
	}

	public int lapisCount() {
		return this.container.getItem(LAPIS_SLOT).getCount();
	}

	public List<StableEnchantingRules.Offer> offers(final Player player) {
		return StableEnchantingRules.offers(player.registryAccess(), this.inputStack());
	}

	/**
	 * The id is the offer's index. A bad index, or a player outside creative without 2 levels and 1
	 * lapis, is refused. The client menu only checks; the server adds the level and takes the cost.
	 */
	@Override
	public boolean clickMenuButton(final Player player, final int offerIndex) {
		final List<StableEnchantingRules.Offer> offers = this.offers(player);
		if (offerIndex < 0 || offerIndex >= offers.size()) {
			return false;
		}
		final boolean free = player.getAbilities().instabuild;
		if (!free && (player.experienceLevel < LEVEL_COST || this.lapisCount() < 1)) {
			return false;
		}
		if (player.level().isClientSide()) {
			return true;
		}

		final StableEnchantingRules.Offer offer = offers.get(offerIndex);
		EnchantmentHelper.updateEnchantments(
				this.inputStack(),
				enchantments -> enchantments.set(offer.enchantment(), offer.level())
		);
		if (!free) {
			player.giveExperienceLevels(-LEVEL_COST);
			this.container.getItem(LAPIS_SLOT).shrink(1);
		}
		this.container.setChanged();
		this.broadcastChanges();
		return true;
	}

	/**
	 * From the table, items go back to the inventory, hotbar first. From the inventory, lapis goes
	 * to the lapis slot and any other item, one at a time, to an empty input slot.
	 */
	@Override
	public ItemStack quickMoveStack(final Player player, final int index) {
		final Slot slot = this.slots.get(index);
		if (!slot.hasItem()) {
			return ItemStack.EMPTY;
		}

		final ItemStack stack = slot.getItem();
		final ItemStack original = stack.copy();
		if (index < PLAYER_INVENTORY_START) {
			if (!this.moveItemStackTo(stack, PLAYER_INVENTORY_START, PLAYER_INVENTORY_END, true)) {
				return ItemStack.EMPTY;
			}
		} else if (stack.is(Items.LAPIS_LAZULI)) {
			if (!this.moveItemStackTo(stack, LAPIS_SLOT, LAPIS_SLOT + 1, false)) {
				return ItemStack.EMPTY;
			}
		} else if (!this.slots.get(INPUT_SLOT).hasItem()) {
			this.slots.get(INPUT_SLOT).setByPlayer(stack.split(1));
		} else {
			return ItemStack.EMPTY;
		}

		if (stack.isEmpty()) {
			slot.setByPlayer(ItemStack.EMPTY);
		} else {
			slot.setChanged();
		}
		slot.onTake(player, stack);
		return original;
	}

	@Override
	public void removed(final Player player) {
		super.removed(player);
		// Closing hands the input and the lapis back to the player.
		this.clearContainer(player, this.container);
	}

	@Override
	public boolean stillValid(final Player player) {
		return stillValid(this.access, player, StableEnchantingFeature.TABLE.get());
	}
}
