// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/** A count of an item with its data components (the item's defaults plus changes). */
public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Object> components;

	public ItemStack(Item item) { this(item, 1); }

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
		this.components = new HashMap<>(item == null ? Map.of() : item.components());
	}

	private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
		this.item = item;
		this.count = count;
		this.components = new HashMap<>(components);
	}

	public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
	public Item getItem() { return isEmpty() ? Items.AIR : item; }
	public Holder<Item> getItemHolder() { return getItem().builtInRegistryHolder(); }
	public int getCount() { return isEmpty() ? 0 : count; }
	public void setCount(int count) { if (this != EMPTY) this.count = count; }
	public void grow(int amount) { setCount(count + amount); }
	public void shrink(int amount) { grow(-amount); }

	public ItemStack split(int amount) {
		int taken = Math.min(amount, getCount());
		ItemStack part = copyWithCount(taken);
		shrink(taken);
		return part;
	}

	/** Uses up items, except for a player in creative mode. */
	public void consume(int amount, LivingEntity entity) {
		if (!(entity instanceof Player player && player.getAbilities().instabuild)) shrink(amount);
	}

	public ItemStack copy() { return copyWithCount(count); }

	public ItemStack copyWithCount(int newCount) {
		return isEmpty() ? EMPTY : new ItemStack(item, newCount, components);
	}

	public boolean is(Item other) { return getItem() == other; }
	public boolean is(TagKey<Item> tag) { return getItemHolder().is(tag); }

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) { return isEmpty() ? null : (T) components.get(type); }

	public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
		T value = get(type);
		return value != null ? value : fallback;
	}

	public boolean has(DataComponentType<?> type) { return !isEmpty() && components.containsKey(type); }

	@SuppressWarnings("unchecked")
	public <T> T set(DataComponentType<? super T> type, T value) {
		if (this == EMPTY) return null;
		return (T) (value == null ? components.remove(type) : components.put(type, value));
	}

	public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> updater) {
		return set(type, updater.apply(getOrDefault(type, fallback)));
	}

	@SuppressWarnings("unchecked")
	public <T> T remove(DataComponentType<? extends T> type) { return this == EMPTY ? null : (T) components.remove(type); }

	public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

	public ItemEnchantments getTagEnchantments() { return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY); }
	public boolean isEnchanted() { return !getTagEnchantments().isEmpty(); }
	public int getEnchantmentLevel(Holder<Enchantment> enchantment) { return getTagEnchantments().getLevel(enchantment); }
	public boolean supportsEnchantment(Holder<Enchantment> enchantment) { return enchantment.value().isSupportedItem(this); }

	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		return getItem().use(level, player, hand);
	}

	public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }
	public ItemStack finishUsingItem(Level level, LivingEntity entity) { return getItem().finishUsingItem(this, level, entity); }

	/**
	 * Minecraft's getHoverName returns the stack's custom name component first when one is set;
	 * this stub always asks the item for its name.
	 */
	public Component getHoverName() { return getItem().getName(this); }

	/** The name, then a line per enchantment (Enchantment.getFullname); then ItemTooltipEvent may change them. */
	public List<Component> getTooltipLines(Item.TooltipContext context, Player player) {
		// Minecraft's tooltip also adds the item's own lines, other components' lines and advanced
		// info before the event fires; this stub builds only the name and the enchantment lines.
		List<Component> lines = new ArrayList<>(List.of(getHoverName()));
		getTagEnchantments().entrySet().forEach(entry -> lines.add(Enchantment.getFullname(entry.getKey(), entry.getValue())));
		NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, lines, context));
		return lines;
	}

	/** Saves id, count and the components that differ from the item's defaults ("!" marks a removed one). */
	public Tag save(HolderLookup.Provider registries) {
		if (isEmpty()) throw new IllegalStateException("An empty stack has no saved form");
		CompoundTag tag = new CompoundTag();
		tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
		tag.putInt("count", count);
		CompoundTag patch = new CompoundTag();
		components.forEach((type, value) -> {
			if (!value.equals(item.components().get(type))) {
				patch.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), type.save(value, registries));
			}
		});
		item.components().keySet().stream().filter(type -> !components.containsKey(type))
				.forEach(type -> patch.put("!" + BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type), new CompoundTag()));
		if (!patch.isEmpty()) tag.put("components", patch);
		return tag;
	}

	public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
		Item item = tag.contains("id", Tag.TAG_STRING) ? BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id"))) : null;
		if (item == null) return EMPTY;
		ItemStack stack = new ItemStack(item, tag.contains("count") ? tag.getInt("count") : 1);
		CompoundTag patch = tag.getCompound("components");
		for (String key : patch.getAllKeys()) {
			boolean removed = key.startsWith("!");
			DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(removed ? key.substring(1) : key));
			if (type == null) continue;
			if (removed) {
				stack.components.remove(type);
			} else {
				stack.components.put(type, type.load(patch.get(key), registries));
			}
		}
		return stack;
	}

	public static boolean isSameItem(ItemStack a, ItemStack b) { return a.is(b.getItem()); }

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		return isSameItem(a, b) && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
	}

	public static boolean matches(ItemStack a, ItemStack b) {
		return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
	}

	/**
	 * Minecraft's toString gives only the count and the item; this stub also appends the whole
	 * component map whenever it differs from the item's defaults.
	 */
	@Override public String toString() { return getCount() + " " + getItem() + (components.equals(getItem().components()) ? "" : " " + components); }

}
