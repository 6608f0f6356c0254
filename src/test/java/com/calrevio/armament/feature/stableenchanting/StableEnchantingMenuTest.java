package com.calrevio.armament.feature.stableenchanting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrevio.armament.GameTest;
import com.calrevio.armament.api.ModEnchantments;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class StableEnchantingMenuTest extends GameTest {
	private StableEnchantingMenu menu;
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
		fanSplitOffer = menu.offers(player).stream().map(offer -> offer.enchantment().is(ModEnchantments.FAN_SPLIT)).toList().indexOf(true);
	}

	private int fanSplit() {
		return menu.inputStack().getEnchantmentLevel(enchantment(ModEnchantments.FAN_SPLIT));
	}

	@Test
	void anOfferAddsOneLevelForTwoLevelsAndOneLapis() {
		open(3, 5);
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
		assertTrue(menu.clickMenuButton(player, fanSplitOffer));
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
}
