// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/** The item stack components the mod and the stand-in use. */
public final class DataComponents {
	/**
	 * Each component here saves and loads NBT through a pair of functions, while the game's
	 * components carry codecs; only the ids are the game's.
	 */
	public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data",
			new DataComponentType<>((data, r) -> data.copyTag(), (tag, r) -> CustomData.of((CompoundTag) tag)));
	public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", integer());
	public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", integer());
	public static final DataComponentType<Integer> DAMAGE = register("damage", integer());
	public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments",
			new DataComponentType<>(ItemEnchantments::save, ItemEnchantments::load));
	public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = register("stored_enchantments",
			new DataComponentType<>(ItemEnchantments::save, ItemEnchantments::load));
	/** Saved as the potion's id ("" for none). */
	public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents", new DataComponentType<>(
			(c, r) -> StringTag.valueOf(c.potion().map(p -> BuiltInRegistries.POTION.getKey(p.value()).toString()).orElse("")),
			(tag, r) -> tag.getAsString().isEmpty() ? PotionContents.EMPTY
					: new PotionContents(BuiltInRegistries.POTION.wrapAsHolder(BuiltInRegistries.POTION.get(ResourceLocation.parse(tag.getAsString()))))));

	private DataComponents() {}

	private static DataComponentType<Integer> integer() {
		return new DataComponentType<>((value, r) -> new NumericTag(Tag.TAG_INT, value), (tag, r) -> ((NumericTag) tag).getAsInt());
	}

	private static <T> DataComponentType<T> register(String name, DataComponentType<T> type) {
		return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(name), type);
	}
}
