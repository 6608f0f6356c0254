/*
 * Exercises the Split Control Table in a test world: open puts a stack in hotbar slot 0 and uses a
 * placed table through the server connection, giving the menu whose input slot holds the trident
 * to tune. Tests drive the menu by button ids and quick moves and the screen by clicks, drags and
 * scrolls, reading results back with TridentTuningData.read. They also check the tuned tooltip
 * line and the creative tab.
 */
package com.calrevio.armament.feature.tridenttuning;

import static com.calrevio.armament.api.TridentTuningData.Setting.FAN_ANGLE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Objects;

import com.calrevio.armament.GameTest;
import com.calrevio.armament.api.ModEnchantments;
import com.calrevio.armament.api.TridentTuningData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Trident Tuning, its tooltip and the creative tab; the menu's button ids and quick moves; the screen's sections and scroll bar. */
class TridentTuningTest extends GameTest {
    private final Minecraft mc = server.join(player);
    private final BlockPos table = new BlockPos(1, 0, 0);
    private TridentTuningMenu menu;

    /** The stack goes to the first hotbar slot (menu slot 28, on screen at 140, 219); the player uses a placed table. */
    private void open(ItemStack stack) {
        player.getInventory().setItem(0, stack);
        level.setBlock(table, TridentTuningFeature.SPLIT_CONTROL_TABLE.get().defaultBlockState(), 3);
        player.connection.handleUseItemOn(new BlockHitResult(Vec3.atCenterOf(table), Direction.UP, table, false));
        menu = (TridentTuningMenu) player.containerMenu;
    }

    /** The server's input slot takes the stack; a tick later the client has it. */
    private void input(ItemStack stack) {
        menu.slots.get(0).set(stack);
        tick(1);
        mc.tick();
    }

    /** Each slider's y, + if active. */
    private List<String> layout() {
        // Casts every child to AbstractWidget, so it holds only while the screen's children are
        // all widgets.
        return mc.screen.children().stream().map(w -> ((AbstractWidget) w).getY() + (((AbstractWidget) w).active ? "+" : "-")).toList();
    }

    private List<String> drawn() {
        GuiGraphics graphics = new GuiGraphics(mc.screen.width, mc.screen.height, mc.renderBuffers().bufferSource());
        mc.screen.render(graphics, 0, 0, 0);
        return graphics.drawn().stream().map(GuiGraphics.Drawn::text).filter(Objects::nonNull).toList();
    }

    @Test
    void draggedSliderTunesTheTridentGivenBackWhenTheTableGoes() {
        open(enchanted(Items.TRIDENT, ModEnchantments.FAN_SPLIT, 1));
        // With shift held, clicking hotbar slot 0 at 140, 219 moves the trident into the input;
        // after a client tick the second child is the slider used below.
        mc.getWindow().shiftDown = true;
        mc.screen.mouseClicked(85 + 47 + 8, 6 + 205 + 8, 0);
        mc.tick();
        AbstractWidget slider = (AbstractWidget) mc.screen.children().get(1);
        mc.screen.mouseClicked(slider.getX() + 5, slider.getY() + 5, 0);
        // The slider's track runs from 4 pixels inside each edge, so this drags to 40% along it,
        // which reads back as a 90° fan.
        mc.screen.mouseDragged(slider.getX() + 4 + 0.4 * (slider.getWidth() - 8), slider.getY() + 5, 0, 60, 0);
        assertEquals(90, TridentTuningData.read(menu.inputStack()).fanAngleDegrees());
        // Turning the table to air closes the screen within a tick and gives the tuned trident
        // back to hotbar slot 0.
        level.setBlock(table, Blocks.AIR.defaultBlockState(), 3);
        tick(1);
        assertNull(mc.screen);
        assertEquals(90, TridentTuningData.read(player.getInventory().getItem(0)).fanAngleDegrees());
    }

    @Test
    void tunedTooltipLineCarriesDelayAndAngle() {
        ItemStack trident = enchanted(Items.TRIDENT, ModEnchantments.FAN_SPLIT, 2);
        TridentTuningData.write(trident, FAN_ANGLE, 90);
        assertEquals(List.of("Trident", "Fan Split II  (1 ticks, 90°)"),
                trident.getTooltipLines(level::registryAccess, mc.player).stream().map(Component::getString).toList());
    }

    @Test
    void creativeTabShowsTitleIconAndTables() {
        mc.setScreen(new CreativeModeInventoryScreen(mc.player, FeatureFlags.DEFAULT_FLAGS, false));
        assertEquals(List.of("1 rzerosarmament:mod_icon", "Rzero's Armament", "1 rzerosarmament:split_control_table",
                "1 rzerosarmament:stable_enchanting_table"), drawn());
    }

    @Test
    void buttonIdsAreChecked() {
        open(enchanted(Items.TRIDENT, ModEnchantments.FAN_SPLIT, 1));
        // Refused while the trident is still in the hotbar; quick-moving menu slot 28 then puts it
        // in the input.
        assertFalse(menu.clickMenuButton(player, 256 + 90));
        menu.quickMoveStack(player, 28);
        // Ids pack a setting and a value as block × 256 + value: FAN_ANGLE is block 1, and 999 is
        // cut to 180.
        assertEquals(256 + 180, TridentTuningMenu.buttonId(FAN_ANGLE, 999));
        for (int refused : new int[] {256 + 20, 4 * 256 + 5, -1, 3 * 256 + 90}) {
            assertFalse(menu.clickMenuButton(player, refused));
        }
        // Id 10 is value 10 in block 0, which reads back as the first field of the settings.
        assertTrue(menu.clickMenuButton(player, 10));
        assertEquals(new TridentTuningData.Settings(10, 60, 1, 60), TridentTuningData.read(menu.inputStack()));
    }

    @Test
    void quickMovesTakeOneTridentAndGiveItBackHotbarFirst() {
        open(new ItemStack(Items.LAPIS_LAZULI));
        var inventory = player.getInventory();
        inventory.setItem(9, new ItemStack(Items.TRIDENT));
        inventory.setItem(10, new ItemStack(Items.TRIDENT));
        // Slot 28 holds lapis, which stays; menu slots 1 and 2 are inventory 9 and 10, and only
        // the first trident goes into the input.
        for (int slot : new int[] {28, 1, 2}) {
            menu.quickMoveStack(player, slot);
        }
        assertTrue(inventory.getItem(0).is(Items.LAPIS_LAZULI) && inventory.getItem(9).isEmpty() && inventory.getItem(10).is(Items.TRIDENT));
        // The trident lands in inventory 8, the hotbar's last slot and menu slot 36, which the
        // next move takes it from.
        menu.quickMoveStack(player, 0);
        assertTrue(menu.inputStack().isEmpty() && inventory.getItem(8).is(Items.TRIDENT));
        menu.quickMoveStack(player, 36);
        // Moved to x 10, away from the table at x 1, the player's menu closes after a tick and the
        // input trident goes to inventory 1.
        player.setPos(10, 0, 0);
        tick(1);
        assertTrue(player.containerMenu == player.inventoryMenu && inventory.getItem(1).is(Items.TRIDENT));
    }

    @Test
    void sectionsFollowEnchantmentsAndOnlyTwoScroll() {
        open(ItemStack.EMPTY);
        input(new ItemStack(Items.TRIDENT));
        assertTrue(drawn().contains("Place a trident with Fan") && layout().isEmpty());
        input(enchanted(Items.TRIDENT, ModEnchantments.SHOTGUN_SPLIT, 1));
        // Shotgun Split alone gives two active sliders 24 apart, and the wheel is refused.
        assertEquals(List.of("57+", "81+"), layout());
        assertFalse(mc.screen.mouseScrolled(200, 40, 0, -1));
        EnchantmentHelper.updateEnchantments(menu.inputStack(), enchantments -> enchantments.set(enchantment(ModEnchantments.FAN_SPLIT), 1));
        input(menu.inputStack());
        assertTrue(mc.screen.mouseScrolled(200, 40, 0, -3));
        // With Fan Split added there are four sliders, 24 apart within a pair and 54 between
        // pairs; after the wheel the fourth is inactive.
        assertEquals(List.of("45+", "69+", "123+", "147-"), layout());
        // The click at x 320 moves every slider up 44, so the first goes inactive at y 1 and the
        // fourth turns active.
        mc.screen.mouseClicked(320, 134, 0);
        assertEquals(List.of("1-", "25+", "79+", "103+"), layout());
    }
}
