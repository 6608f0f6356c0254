// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.item.enchantment;

import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EnchantmentHelper {
	private static final ResourceLocation PROJECTILE_COUNT = ResourceLocation.withDefaultNamespace("projectile_count");
	private static final ResourceLocation PROJECTILE_SPREAD = ResourceLocation.withDefaultNamespace("projectile_spread");

	private EnchantmentHelper() {}

	/** Enchanted books keep their enchantments as stored enchantments. */
	private static DataComponentType<ItemEnchantments> componentType(ItemStack stack) {
		return stack.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
	}

	public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) {
		return stack.getOrDefault(componentType(stack), ItemEnchantments.EMPTY);
	}

	public static boolean canStoreEnchantments(ItemStack stack) { return stack.has(componentType(stack)); }

	public static void setEnchantments(ItemStack stack, ItemEnchantments enchantments) {
		stack.set(componentType(stack), enchantments);
	}

	public static ItemEnchantments updateEnchantments(ItemStack stack, Consumer<ItemEnchantments.Mutable> updater) {
		ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(getEnchantmentsForCrafting(stack));
		updater.accept(mutable);
		ItemEnchantments result = mutable.toImmutable();
		setEnchantments(stack, result);
		return result;
	}

	public static int processProjectileCount(ServerLevel level, ItemStack weapon, Entity shooter, int count) {
		return Math.max(0, (int) process(weapon, PROJECTILE_COUNT, count));
	}

	public static float processProjectileSpread(ServerLevel level, ItemStack weapon, Entity shooter, float spread) {
		return Math.max(0, process(weapon, PROJECTILE_SPREAD, spread));
	}

	/**
	 * The level and shooter are dropped, and every effect of the component is applied. Minecraft
	 * passes them into the context used to check each effect's requirements.
	 */
	private static float process(ItemStack stack, ResourceLocation component, float value) {
		for (var entry : stack.getTagEnchantments().entrySet()) {
			value = entry.getKey().value().processValue(component, entry.getValue(), value);
		}
		return value;
	}
}
