/*
 * Holds the deferred registers for the split control table block, its block item, the trident
 * tuning menu type and the mod's creative tab, all under the "rzerosarmament" namespace. register
 * must attach all four registers to the mod event bus during mod construction so that the entries
 * exist once registries fire. The MENU supplier is read by TridentTuningMenu's constructor and by
 * the client screen registration.
 */
package com.calrevio.armament.feature.tridenttuning;

import com.calrevio.armament.feature.stableenchanting.StableEnchantingFeature;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Registers Trident Tuning blocks, menus, items, and creative presentation. */
public final class TridentTuningFeature {
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("rzerosarmament");
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("rzerosarmament");
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(
            Registries.MENU,
            "rzerosarmament");
    private static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(
            Registries.CREATIVE_MODE_TAB,
            "rzerosarmament");

    /**
     * The table copies every block property of the fletching table, such as strength and sound.
     */
    public static final DeferredBlock<SplitControlTableBlock> SPLIT_CONTROL_TABLE = BLOCKS.registerBlock(
            "split_control_table",
            SplitControlTableBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.FLETCHING_TABLE));

    public static final DeferredItem<BlockItem> SPLIT_CONTROL_TABLE_ITEM = ITEMS.registerSimpleBlockItem(
            SPLIT_CONTROL_TABLE);

    /**
     * The menu type builds client copies through TridentTuningMenu's two-argument constructor,
     * which uses ContainerLevelAccess.NULL.
     */
    public static final Supplier<MenuType<TridentTuningMenu>> MENU = MENUS.register(
            "trident_tuning",
            () -> new MenuType<>(TridentTuningMenu::new, FeatureFlags.DEFAULT_FLAGS));

    /**
     * The tab's icon and its second entry come from StableEnchantingFeature, so that feature's
     * items must be registered as well.
     */
    public static final Supplier<CreativeModeTab> CREATIVE_TAB = CREATIVE_TABS.register(
            "rzeros_armament",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.rzerosarmament"))
                    .icon(() -> new ItemStack(StableEnchantingFeature.MOD_ICON_ITEM.get()))
                    .displayItems((parameters, output) -> {
                        output.accept(SPLIT_CONTROL_TABLE_ITEM.get());
                        output.accept(StableEnchantingFeature.TABLE_ITEM.get());
                    })
                    .build());

    private TridentTuningFeature() {
    }

    /**
     * Each deferred register must be attached here before registry events fire; resolving any of
     * the holders above before then would fail.
     */
    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        MENUS.register(modEventBus);
        CREATIVE_TABS.register(modEventBus);
    }
}
