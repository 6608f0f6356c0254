/*
 * Drives the Stable Enchanting table in a test world: open places and uses a table, puts a Fan
 * Split II trident and lapis in its two slots, sets the levels and finds the Fan Split offer.
 * Tests then buy through clickMenuButton or the screen's clicks and wheel, and check the Fan Split
 * level, the levels and lapis left, refusals, creative buys and what the screen draws.
 */
package com.calrevio.armament.feature.stableenchanting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrevio.armament.GameTest;
import com.calrevio.armament.api.ModEnchantments;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The Stable Enchanting menu, then its screen (rows at x 185, y 51 + 19 each): a click, scrolling, disabled rows. */
class StableEnchantingMenuTest extends GameTest {
	private final Minecraft mc = server.join(player);
	private StableEnchantingMenu menu;
	/**
	 * Index in offers of the first Fan Split offer, set by open; indexOf gives -1 if there is
	 * none.
	 */
	private int fanSplitOffer;

	/** Opens the table with a Fan Split II trident, the lapis and the levels. */
	private void open(final int lapis, final int levels) {
		final BlockPos table = new BlockPos(1, 0, 0);
		level.setBlock(table, StableEnchantingFeature.TABLE.get().defaultBlockState(), 3);
		level.getBlockState(table).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(table), Direction.UP, table, false));
		menu = (StableEnchantingMenu) player.containerMenu;
		menu.slots.get(0).set(enchanted(Items.TRIDENT, ModEnchantments.FAN_SPLIT, 2));
		menu.slots.get(1).set(new ItemStack(Items.LAPIS_LAZULI, lapis));
		player.experienceLevel = levels;
		tick(1);
		fanSplitOffer = menu.offers(player).stream().map(offer -> offer.enchantment().is(ModEnchantments.FAN_SPLIT)).toList().indexOf(true);
	}

	private int fanSplit() {
		return menu.inputStack().getEnchantmentLevel(enchantment(ModEnchantments.FAN_SPLIT));
	}

	@Test
	void anOfferAddsOneLevelForTwoLevelsAndOneLapis() {
		open(3, 5);
		// The offer is the next level, III, for two levels and one lapis: 5 levels become 3 and 3
		// lapis become 2.
		assertEquals(3, menu.offers(player).get(fanSplitOffer).level());
		assertTrue(menu.clickMenuButton(player, fanSplitOffer));
		assertEquals(3, fanSplit());
		assertEquals(3, player.experienceLevel);
		assertEquals(2, menu.lapisCount());
	}

	@Test
	void freeInCreative() {
		open(0, 0);
		player.setGameMode(GameType.CREATIVE);
		// Two rows down, Fan Split is the third row shown, which starts at y 51 + 2 × 19 = 89, so
		// a click at 94 lands on it.
		mc.screen.mouseScrolled(200, 60, 0, -2);
		assertTrue(mc.screen.mouseClicked(200, 89 + 5, 0));
		// Lapis and levels are given only after the first free buy; the second buy in creative
		// leaves them at 3 and 5 while Fan Split reaches IV.
		menu.slots.get(1).set(new ItemStack(Items.LAPIS_LAZULI, 3));
		player.experienceLevel = 5;
		assertTrue(menu.clickMenuButton(player, fanSplitOffer));
		assertEquals(4, fanSplit());
		assertEquals(5, player.experienceLevel);
		assertEquals(3, menu.lapisCount());
	}

	@Test
	void refusedWithoutLevelsOrLapisOrForABadIndex() {
		open(0, 5);
		assertFalse(menu.clickMenuButton(player, fanSplitOffer));
		menu.slots.get(1).set(new ItemStack(Items.LAPIS_LAZULI, 3));
		player.experienceLevel = 1;
		assertFalse(menu.clickMenuButton(player, fanSplitOffer));
		player.experienceLevel = 5;
		assertFalse(menu.clickMenuButton(player, -1));
		assertFalse(menu.clickMenuButton(player, menu.offers(player).size()));
		assertEquals(2, fanSplit());
		assertEquals(5, player.experienceLevel);
		assertEquals(3, menu.lapisCount());
	}

	/** The row sprites, row labels and tooltips drawn with the mouse at 200, y. */
	private List<String> shown(final int mouseY) {
		final GuiGraphics graphics = new GuiGraphics(mc.screen.width, mc.screen.height, mc.renderBuffers().bufferSource());
		mc.screen.render(graphics, 200, mouseY, 0);
		// x 185 keeps the row sprites and x 190 the row labels; a texture is reported as its path
		// past the first 39 characters, as in slot_disabled.
		return graphics.drawn().stream().filter(d -> d.x0() == 185 || d.x0() == 190 || d.kind().equals("tooltip"))
				.map(d -> d.texture() != null ? d.texture().getPath().substring(39) : d.text()).toList();
	}

	@Test
	void screenScrollsToAnOfferWhoseRowBuysIt() {
		open(3, 5);
		assertTrue(mc.screen.mouseScrolled(200, 60, 0, -2));
		assertEquals(List.of("slot", "Unbreaking I", "slot", "Explosive Sho", "slot_highlighted", "Fan Split III",
				"Costs 2 levels and 1 Lapis Lazuli"), shown(89 + 5));
		mc.screen.mouseClicked(200, 89 + 5, 0);
		assertEquals(3, fanSplit());
		assertEquals(2, menu.lapisCount());
	}

	@Test
	void listScrollsByWholeRowsDisabledWithoutTheCost() {
		open(0, 5);
		assertEquals(List.of("slot_disabled", "Loyalty I", "slot_disabled", "Riptide I", "slot_disabled", "Unbreaking I"), shown(0));
		// A click on a disabled row buys nothing: Fan Split stays the trident's only enchantment.
		mc.screen.mouseClicked(200, 55, 0);
		assertEquals(1, menu.inputStack().getTagEnchantments().size());
		assertFalse(mc.screen.mouseScrolled(100, 60, 0, -1));
		// Nine rows down stops with Fan Split III, the fifth offer, on top; the scroll at x 100
		// above, away from the rows, was refused.
		assertTrue(mc.screen.mouseScrolled(200, 60, 0, -9));
		assertEquals("Fan Split III", shown(0).get(1));
		// Three scrolls of 0.4 together move the list one row back up, to Explosive Sho.
		for (int i = 0; i < 3; i++) {
			mc.screen.mouseScrolled(200, 60, 0, 0.4);
		}
		assertEquals("Explosive Sho", shown(0).get(1));
		mc.screen.mouseScrolled(200, 60, 0, -1);
		assertEquals("Fan Split III", shown(0).get(1));
		// Lapis in place of the trident: after a tick the three rows are drawn disabled and
		// unlabelled.
		menu.slots.get(0).set(new ItemStack(Items.LAPIS_LAZULI));
		tick(1);
		assertEquals(List.of("slot_disabled", "slot_disabled", "slot_disabled"), shown(0));
	}
}
