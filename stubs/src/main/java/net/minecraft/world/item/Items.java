// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/** The vanilla items the mod names, registered under their vanilla ids. */
public final class Items {
	public static final Item AIR = register("air", new Item.Properties());
	public static final Item LAPIS_LAZULI = register("lapis_lazuli", new Item.Properties());
	public static final Item BOOK = register("book", new Item.Properties());
	public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item.Properties().stacksTo(1)
			.component(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY));
	/**
	 * In Minecraft the bucket, water bucket, spyglass and trident have their own item classes with
	 * use behaviour; here they are plain Items, so they only have what Item itself does.
	 */
	public static final Item BUCKET = register("bucket", new Item.Properties().stacksTo(16));
	public static final Item WATER_BUCKET = register("water_bucket", new Item.Properties().stacksTo(1));
	public static final Item SPYGLASS = register("spyglass", new Item.Properties().stacksTo(1));
	public static final Item TRIDENT = register("trident", new Item.Properties().durability(250));
	public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item.Properties().stacksTo(1));

	public static final Item POTION = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("potion"),
			new PotionItem(new Item.Properties().stacksTo(1).component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY)));
	public static final Item OAK_BOAT = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("oak_boat"),
			new BoatItem(false, Boat.Type.OAK, new Item.Properties().stacksTo(1)));
	public static final Item OAK_CHEST_BOAT = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("oak_chest_boat"),
			new BoatItem(true, Boat.Type.OAK, new Item.Properties().stacksTo(1)));

	private Items() {}

	private static Item register(String name, Item.Properties properties) {
		return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(properties));
	}
}
