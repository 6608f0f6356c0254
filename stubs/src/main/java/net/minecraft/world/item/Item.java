// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;

/** An item kind; its default components are copied into each new stack. */
public class Item {
	private final Map<DataComponentType<?>, Object> components;

	public Item(Properties properties) {
		// The real item checks its properties here and throws when an item is both damageable and
		// stackable; this stub takes any mix.
		this.components = Map.copyOf(properties.components);
	}

	public Map<DataComponentType<?>, Object> components() { return components; }

	public Holder<Item> builtInRegistryHolder() { return BuiltInRegistries.ITEM.wrapAsHolder(this); }

	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		return InteractionResultHolder.pass(player.getItemInHand(hand));
	}

	public int getUseDuration(ItemStack stack, LivingEntity entity) { return 0; }
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) { return stack; }

	public String getDescriptionId() {
		ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
		return id == null ? "item.unregistered" : id.toLanguageKey("item");
	}

	public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }

	@Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

	/** What a tooltip is built with. */
	public interface TooltipContext {
		HolderLookup.Provider registries();
	}

	/** The components every stack of the item starts with. */
	public static class Properties {
		private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

		public Properties() {
			// The real defaults also include empty lore, zero repair cost, no attribute modifiers
			// and common rarity; here only these two are set.
			components.put(DataComponents.MAX_STACK_SIZE, 64);
			components.put(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
		}

		public <T> Properties component(DataComponentType<T> type, T value) {
			components.put(type, value);
			return this;
		}

		public Properties stacksTo(int size) { return component(DataComponents.MAX_STACK_SIZE, size); }

		public Properties durability(int maxDamage) {
			return component(DataComponents.MAX_DAMAGE, maxDamage).component(DataComponents.MAX_STACK_SIZE, 1).component(DataComponents.DAMAGE, 0);
		}
	}
}
