// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * An enchantment as a data pack defines it: its name, the items it applies to, its max level,
 * the enchantments it excludes, and its value effects (e.g. minecraft:projectile_count).
 */
public record Enchantment(Component description, EnchantmentDefinition definition, HolderSet<Enchantment> exclusiveSet,
		Map<ResourceLocation, List<ValueEffect>> effects) {
	public static final TagKey<Enchantment> CURSE = TagKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("curse"));

	public record EnchantmentDefinition(HolderSet<Item> supportedItems, int maxLevel) {
	}

	/** An add, set or multiply effect whose amount is base + perLevelAboveFirst * (level - 1). */
	public record ValueEffect(String type, float base, float perLevelAboveFirst) {
		public float apply(int level, float value) {
			float amount = base + perLevelAboveFirst * (level - 1);
			return switch (type) {
				case "minecraft:add" -> value + amount;
				case "minecraft:set" -> amount;
				case "minecraft:multiply" -> value * amount;
				default -> throw new IllegalStateException("Unknown value effect " + type);
			};
		}
	}

	public int getMaxLevel() { return definition.maxLevel(); }

	public boolean isSupportedItem(ItemStack stack) { return definition.supportedItems().contains(stack.getItemHolder()); }

	/** Runs the value through each effect of the given component at the given level. */
	public float processValue(ResourceLocation component, int level, float value) {
		for (ValueEffect effect : effects.getOrDefault(component, List.of())) {
			value = effect.apply(level, value);
		}
		return value;
	}

	public static boolean areCompatible(Holder<Enchantment> first, Holder<Enchantment> second) {
		return !first.equals(second) && !first.value().exclusiveSet().contains(second) && !second.value().exclusiveSet().contains(first);
	}

	public static Component getFullname(Holder<Enchantment> enchantment, int level) {
		MutableComponent name = enchantment.value().description().copy()
				.withStyle(enchantment.is(CURSE) ? ChatFormatting.RED : ChatFormatting.GRAY);
		if (level != 1 || enchantment.value().getMaxLevel() != 1) {
			name.append(" ").append(Component.translatable("enchantment.level." + level));
		}
		return name;
	}

	/** Reads the data pack form (data/<namespace>/enchantment/<name>.json). */
	public static Enchantment fromJson(JsonObject json) {
		JsonObject description = json.getAsJsonObject("description");
		Component name = description.has("translate") ? Component.translatable(description.get("translate").getAsString())
				: Component.literal(description.get("text").getAsString());
		Map<ResourceLocation, List<ValueEffect>> effects = new HashMap<>();
		if (json.has("effects")) {
			json.getAsJsonObject("effects").entrySet().forEach(entry -> {
				List<ValueEffect> list = new ArrayList<>();
				if (entry.getValue().isJsonArray()) {
					for (JsonElement element : entry.getValue().getAsJsonArray()) {
						JsonObject effect = element.getAsJsonObject().getAsJsonObject("effect");
						// Any requirements beside the effect are not read, and an object amount is
						// taken as base plus per_level_above_first whatever its type field says.
						// Minecraft applies an effect only when its requirements hold and supports
						// other level-based value types.
						JsonElement amount = effect == null ? null : effect.has("value") ? effect.get("value") : effect.get("factor");
						if (amount != null) {
							String type = ResourceLocation.parse(effect.get("type").getAsString()).toString();
							list.add(amount.isJsonObject()
									? new ValueEffect(type, amount.getAsJsonObject().get("base").getAsFloat(),
											amount.getAsJsonObject().get("per_level_above_first").getAsFloat())
									: new ValueEffect(type, amount.getAsFloat(), 0));
						}
					}
				}
				effects.put(ResourceLocation.parse(entry.getKey()), List.copyOf(list));
			});
		}
		return new Enchantment(name,
				new EnchantmentDefinition(holderSet(Registries.ITEM, json.get("supported_items")), json.get("max_level").getAsInt()),
				json.has("exclusive_set") ? holderSet(Registries.ENCHANTMENT, json.get("exclusive_set")) : HolderSet.of(List.of()),
				Map.copyOf(effects));
	}

	private static <T> HolderSet<T> holderSet(ResourceKey<? extends Registry<T>> registry, JsonElement json) {
		if (json.isJsonArray()) {
			List<ResourceLocation> ids = new ArrayList<>();
			json.getAsJsonArray().forEach(id -> ids.add(ResourceLocation.parse(id.getAsString())));
			return HolderSet.of(ids);
		}
		String id = json.getAsString();
		return id.startsWith("#") ? HolderSet.of(TagKey.create(registry, ResourceLocation.parse(id.substring(1))))
				: HolderSet.of(List.of(ResourceLocation.parse(id)));
	}
}
