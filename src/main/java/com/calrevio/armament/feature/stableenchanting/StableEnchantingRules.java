/*
 * Lists the enchantments the stable table offers for an item. An offer is made for each registered
 * enchantment the item supports that is compatible with everything it already holds and below its
 * max level. The offer is always one level above the current one. Results are sorted by registry
 * id, so the order is the same for the same item and registry.
 */
package com.calrevio.armament.feature.stableenchanting;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class StableEnchantingRules {
	/**
	 * level is the level the item will have after taking the offer, not its current level.
	 */
	public record Offer(Holder<Enchantment> enchantment, int level) { }

	private StableEnchantingRules() { }

	public static List<Offer> offers(final RegistryAccess registryAccess, final ItemStack stack) {
		// Books and items that cannot hold enchantments get no offers.
		if (stack.isEmpty() || stack.is(Items.BOOK)
				|| stack.is(Items.ENCHANTED_BOOK)
				|| !EnchantmentHelper.canStoreEnchantments(stack)) {
			return List.of();
		}

		final ItemEnchantments current = EnchantmentHelper.getEnchantmentsForCrafting(stack);
		// An enchantment the item already has passes the compatibility filter through equals. An
		// item holding one at level 3 of max 5 gets an offer at level 4, and at level 5 that
		// enchantment drops out.
		return registryAccess.registryOrThrow(Registries.ENCHANTMENT).holders()
				.filter(stack::supportsEnchantment)
				.filter(enchantment -> current.entrySet().stream()
						.allMatch(existing -> existing.getKey().equals(enchantment)
								|| Enchantment.areCompatible(enchantment, existing.getKey())))
				.filter(enchantment -> current.getLevel(enchantment) < enchantment.value().getMaxLevel())
				.map(enchantment -> new Offer(enchantment, current.getLevel(enchantment) + 1))
				.sorted(Comparator.comparing(offer -> offer.enchantment()
						.unwrapKey()
						.orElseThrow()
						.location()
						.toString()))
				.toList();
	}
}
