/*
 * Declares deferred registers for blocks, items, block entity types and menus in the
 * rzerosarmament namespace, plus their entries: a table block, its block item, an icon item, the
 * table's block entity type and its menu type. register attaches all four registers to the mod
 * event bus, and until then none of the suppliers can return a value. The block entity type refers
 * to TABLE only inside its lambda, so the block is resolved when that register runs.
 */
package com.calrevio.armament.feature.stableenchanting;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class StableEnchantingFeature {
	private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(
			"rzerosarmament"
	);
	private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(
			"rzerosarmament"
	);
	private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
			DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "rzerosarmament");
	private static final DeferredRegister<MenuType<?>> MENUS =
			DeferredRegister.create(Registries.MENU, "rzerosarmament");

	/**
	 * Takes all block properties (hardness, sound, light and so on) from the vanilla enchanting
	 * table.
	 */
	public static final DeferredBlock<StableEnchantingTableBlock> TABLE = BLOCKS.registerBlock(
			"stable_enchanting_table",
			StableEnchantingTableBlock::new,
			BlockBehaviour.Properties.ofFullCopy(Blocks.ENCHANTING_TABLE)
	);

	public static final DeferredItem<BlockItem> TABLE_ITEM = ITEMS.registerSimpleBlockItem(TABLE);
	/**
	 * The item StableEnchantingRenderer floats above the table.
	 */
	public static final DeferredItem<Item> MOD_ICON_ITEM = ITEMS.registerSimpleItem("mod_icon");

	/**
	 * build(null) gives the type no data-fixer type.
	 */
	public static final Supplier<BlockEntityType<StableEnchantingTableBlockEntity>> BLOCK_ENTITY =
			BLOCK_ENTITIES.register(
					"stable_enchanting_table",
					() -> BlockEntityType.Builder
							.of(StableEnchantingTableBlockEntity::new, TABLE.get())
							.build(null)
			);

	/**
	 * StableEnchantingMenu::new is the factory that builds the menu instance for a given container
	 * id and inventory.
	 */
	public static final Supplier<MenuType<StableEnchantingMenu>> MENU = MENUS.register(
			"stable_enchanting_table",
			() -> new MenuType<>(StableEnchantingMenu::new, FeatureFlags.DEFAULT_FLAGS)
	);

	private StableEnchantingFeature() { }

	/**
	 * Must be called during mod construction, before the registry events fire.
	 */
	public static void register(final IEventBus modEventBus) {
		BLOCKS.register(modEventBus);
		ITEMS.register(modEventBus);
		BLOCK_ENTITIES.register(modEventBus);
		MENUS.register(modEventBus);
	}
}
