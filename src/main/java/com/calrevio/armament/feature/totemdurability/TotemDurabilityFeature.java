/*
 * Gives Totems of Undying a durability bar scaled by Unbreaking level and decides on each use
 * whether the stack survives. onPlayerTick runs synchronize on every inventory stack and the
 * cursor, which writes MAX_DAMAGE, DAMAGE and a marker flag, or strips them once Unbreaking is
 * gone. onLivingUseTotem takes over vanilla totem pops unless the totem has SELF_DETONATION, and
 * use() picks the retention, offsets the stack count against vanilla's own shrink and posts
 * TotemUseResolvedEvent for listeners such as the afterglow feature. register returns the single
 * instance as the TotemUseService.
 */
package com.calrevio.armament.feature.totemdurability;

import com.calrevio.armament.api.ModEnchantments;
import com.calrevio.armament.api.TotemUseContract;
import com.calrevio.armament.api.TotemUseResolvedEvent;
import com.calrevio.armament.api.TotemUseService;
import com.calrevio.armament.common.totem.AfterglowDurabilityRules;
import com.calrevio.armament.common.totem.TotemEffectPreservation;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingUseTotemEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class TotemDurabilityFeature implements TotemUseService {
    /**
     * Marks stacks whose damage fields this class wrote, so they are stripped when Unbreaking
     * reaches zero without touching stacks it never managed.
     */
    private static final String MANAGED_DURABILITY_KEY = "rzerosarmament:managed_totem_durability";
    private static final TotemDurabilityFeature INSTANCE = new TotemDurabilityFeature();

    private TotemDurabilityFeature() {
    }

    public static TotemUseService register() {
        NeoForge.EVENT_BUS.addListener(INSTANCE::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(INSTANCE::onLivingUseTotem);

        return INSTANCE;
    }

    private void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            Inventory inventory = player.getInventory();
            for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
                synchronize(player.serverLevel(), inventory.getItem(slot));
            }

            synchronize(player.serverLevel(), player.containerMenu.getCarried());
        }
    }

    private void onLivingUseTotem(LivingUseTotemEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ServerLevel level = player.serverLevel();
        ItemStack stack = event.getTotem();
        // Totems with SELF_DETONATION are left alone by this listener.
        boolean selfDetonationHandlesUse = ModEnchantments.getLevel(level, stack, ModEnchantments.SELF_DETONATION) > 0;
        if (!TotemDurabilityRules.handlesVanillaUse(selfDetonationHandlesUse)) {
            return;
        }

        // Syncing first makes the damage read by use() match the current Unbreaking level.
        synchronize(level, stack);
        // VANILLA_SHRINKS_STACK tells use() that vanilla removes one item after this event, so a
        // kept totem gets one added back.
        TotemUseContract.Result result = use(player, stack, TotemUseContract.ConsumptionMode.VANILLA_SHRINKS_STACK);
        TotemEffectPreservation.preserveIfNeeded(player, result.retention() == TotemUseContract.Retention.DURABILITY, true);
    }

    @Override
    public void synchronize(ServerLevel level, ItemStack stack) {
        if (!stack.is(Items.TOTEM_OF_UNDYING)) {
            return;
        }

        // Stacks carrying the afterglow owner tag are skipped, so their afterglow damage values
        // are not clamped or replaced.
        if (stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().hasUUID(TotemUseContract.ACTIVE_AFTERGLOW_OWNER_KEY)) {
            return;
        }

        int unbreakingLevel = ModEnchantments.getLevel(level, stack, Enchantments.UNBREAKING);
        int maxDurability = TotemDurabilityRules.maxDurability(unbreakingLevel);
        boolean managed = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean(MANAGED_DURABILITY_KEY);

        // Unbreaking 0 gives max 0, and the stack becomes a plain totem again only if this class
        // had marked it.
        if (maxDurability <= 0) {
            if (managed) {
                stack.remove(DataComponents.MAX_DAMAGE);
                stack.remove(DataComponents.DAMAGE);
                CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.remove(MANAGED_DURABILITY_KEY));
            }
            return;
        }

        // Existing damage is kept but capped one below max, so a synced stack never reads as
        // broken; e.g. damage 40 after Unbreaking drops from 3 to 2 (max 32) becomes 31.
        int damage = Math.min(stack.getOrDefault(DataComponents.DAMAGE, 0), maxDurability - 1);
        // Components are written only when they differ, and DAMAGE also when absent so the bar
        // shows, which keeps the per-tick scan from rewriting unchanged stacks.
        if (stack.getOrDefault(DataComponents.MAX_DAMAGE, 0) != maxDurability) {
            stack.set(DataComponents.MAX_DAMAGE, maxDurability);
        }
        if (stack.getOrDefault(DataComponents.DAMAGE, 0) != damage || !stack.has(DataComponents.DAMAGE)) {
            stack.set(DataComponents.DAMAGE, damage);
        }

        if (!managed) {
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean(MANAGED_DURABILITY_KEY, true));
        }
    }

    @Override
    public TotemUseContract.Result use(ServerPlayer player, ItemStack stack, TotemUseContract.ConsumptionMode consumptionMode) {
        ServerLevel level = player.serverLevel();
        int unbreakingLevel = ModEnchantments.getLevel(level, stack, Enchantments.UNBREAKING);
        int maxDurability = TotemDurabilityRules.maxDurability(unbreakingLevel);
        int oldDamage = stack.getOrDefault(DataComponents.DAMAGE, 0);
        TotemDurabilityRules.UsePlan plan = TotemDurabilityRules.planUse(oldDamage, maxDurability);
        TotemUseContract.Retention retention = TotemDurabilityRules.retention(
                maxDurability,
                ModEnchantments.getLevel(level, stack, ModEnchantments.AFTERGLOW),
                plan.preservesStack());

        int resultMaxDamage = maxDurability;
        int resultDamage = plan.nextDamage();
        // For AFTERGLOW, DAMAGE is not written here; the afterglow listener writes the returned
        // values when it receives the posted event.
        if (retention == TotemUseContract.Retention.AFTERGLOW) {
            resultMaxDamage = AfterglowDurabilityRules.maxDamage(unbreakingLevel);
            resultDamage = AfterglowDurabilityRules.initialDamage(oldDamage, maxDurability, unbreakingLevel);
        } else if (maxDurability > 0) {
            stack.set(DataComponents.DAMAGE, plan.nextDamage());
        }

        int countAdjustment = TotemDurabilityRules.stackCountAdjustment(
                retention != TotemUseContract.Retention.CONSUMED,
                consumptionMode == TotemUseContract.ConsumptionMode.VANILLA_SHRINKS_STACK);
        if (countAdjustment > 0) {
            stack.grow(countAdjustment);
        } else if (countAdjustment < 0) {
            stack.shrink(-countAdjustment);
        }

        TotemUseContract.Result result = new TotemUseContract.Result(resultDamage, resultMaxDamage, retention);
        // Posted after the count adjustment, so listeners see the stack in its final state.
        NeoForge.EVENT_BUS.post(new TotemUseResolvedEvent(player, stack, result));
        return result;
    }

}
