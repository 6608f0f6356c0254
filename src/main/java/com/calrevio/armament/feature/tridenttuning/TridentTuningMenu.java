/*
 * A menu with one trident input slot followed by 36 player inventory slots, used to edit the
 * split-enchantment tuning data stored on the trident. The screen sends button ids that pack a
 * setting and a value, and clickMenuButton decodes them and rejects any id that is out of range,
 * clamped or not applicable. Accepted values are written into the stack through TridentTuningData
 * and synced with broadcastChanges. When the menu closes, the trident goes back to the player, and
 * the menu stays open only while the split control table can still be reached.
 */
package com.calrevio.armament.feature.tridenttuning;

import com.calrevio.armament.api.ModEnchantments;
import com.calrevio.armament.api.TridentTuningData;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Server menu for tuning one Trident's active split-enchantment timing and angle. */
public final class TridentTuningMenu extends AbstractContainerMenu {
    /**
     * Slot 0 is the input; slots 1 to 36 are the 27 main inventory slots and then the 9 hotbar
     * slots, and END is exclusive for moveItemStackTo.
     */
    private static final int INPUT_SLOT = 0;
    private static final int PLAYER_INVENTORY_START = 1;
    private static final int PLAYER_INVENTORY_END = 37;

    /**
     * Button ids are setting ordinal × 256 + value; for example, ordinal 2 with value 40 gives
     * 552, which decodes as 552 / 256 = 2 and 552 % 256 = 40.
     */
    private static final int BUTTON_VALUE_BASE = 256;

    /**
     * Overriding setChanged routes every change of the trident through the menu's slotsChanged.
     */
    private final Container input = new SimpleContainer(1) {
        @Override
        public void setChanged() {
            super.setChanged();
            slotsChanged(this);
        }
    };
    private final ContainerLevelAccess access;

    public TridentTuningMenu(int containerId, Inventory playerInventory) {
        // With NULL access, the validity check's level lookup never runs and falls back to true.
        this(containerId, playerInventory, ContainerLevelAccess.NULL);
    }

    public TridentTuningMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
        super(TridentTuningFeature.MENU.get(), containerId);
        this.access = access;
        // The input only accepts one trident at a time.
        addSlot(new Slot(input, INPUT_SLOT, 28, 55) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(Items.TRIDENT);
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Player inventory indices 9 to 35 form the main grid, and 0 to 8 form the hotbar
                // row below it.
                addSlot(new Slot(playerInventory, column + row * 9 + 9, 47 + column * 18, 147 + row * 18));
            }
        }

        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(playerInventory, column, 47 + column * 18, 205));
        }
    }

    public ItemStack inputStack() {
        return input.getItem(INPUT_SLOT);
    }

    /**
     * The value is clamped before encoding, so an out-of-range request is sent as the setting's
     * nearest valid value.
     */
    public static int buttonId(TridentTuningData.Setting setting, int value) {
        return setting.ordinal() * BUTTON_VALUE_BASE + setting.clamp(value);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        int settingIndex = id / BUTTON_VALUE_BASE;
        int requestedValue = id % BUTTON_VALUE_BASE;
        // Rejects ids whose setting index falls outside the enum.
        if (settingIndex < 0 || settingIndex >= TridentTuningData.Setting.values().length) {
            return false;
        }

        TridentTuningData.Setting setting = TridentTuningData.Setting.values()[settingIndex];
        // Any value that clamp would change is rejected rather than corrected, so only exact
        // in-range values get written.
        if (requestedValue != setting.clamp(requestedValue)) {
            return false;
        }

        ItemStack stack = inputStack();
        // A setting is only written when the slot holds a trident that has the matching split
        // enchantment.
        if (!stack.is(Items.TRIDENT) || !settingApplies(player, stack, setting)) {
            return false;
        }

        TridentTuningData.write(stack, setting, requestedValue);
        // Marks the input as changed and then broadcasts, so the client sees the rewritten stack.
        input.setChanged();
        broadcastChanges();
        return true;
    }

    private static boolean settingApplies(Player player, ItemStack stack, TridentTuningData.Setting setting) {
        // Fan settings require Fan Split and shotgun settings require Shotgun Split; the switch
        // covers all four settings.
        return switch (setting) {
            case FAN_DELAY, FAN_ANGLE -> TridentTuningData.hasEnchantment(
                    player.level(),
                    stack,
                    ModEnchantments.FAN_SPLIT);
            case SHOTGUN_DELAY, SHOTGUN_ANGLE -> TridentTuningData.hasEnchantment(
                    player.level(),
                    stack,
                    ModEnchantments.SHOTGUN_SPLIT);
        };
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // Shift-clicking the input moves it into the player inventory, filling from the end of
        // that range.
        if (index == INPUT_SLOT) {
            if (!moveItemStackTo(stack, PLAYER_INVENTORY_START, PLAYER_INVENTORY_END, true)) {
                return ItemStack.EMPTY;
            }
        } else if (stack.is(Items.TRIDENT) && !slots.get(INPUT_SLOT).hasItem()) {
            ItemStack trident = stack.copyWithCount(1);
            stack.shrink(1);
            slots.get(INPUT_SLOT).setByPlayer(trident);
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
    public void removed(Player player) {
        super.removed(player);
        // Returns the trident in the input slot to the player when the menu closes, so it is not
        // lost.
        clearContainer(player, input);
    }

    @Override
    public boolean stillValid(Player player) {
        // Requires the split control table block to still be present and the player to be within
        // reach of it.
        return stillValid(access, player, TridentTuningFeature.SPLIT_CONTROL_TABLE.get());
    }
}
