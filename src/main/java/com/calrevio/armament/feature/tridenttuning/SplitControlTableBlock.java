package com.calrevio.armament.feature.tridenttuning;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The table that opens the Trident Tuning menu. */
public final class SplitControlTableBlock extends Block {
    private static final Component TITLE = Component.translatable("container.rzerosarmament.trident_tuning");

    public SplitControlTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * The server opens the menu with the three-argument constructor, so the menu is tied to this
     * table's level and position and closes when the table is gone or far.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        if (!level.isClientSide()) {
            player.openMenu(new SimpleMenuProvider(
                    (containerId, inventory, user) -> new TridentTuningMenu(
                            containerId,
                            inventory,
                            ContainerLevelAccess.create(level, pos)),
                    TITLE));
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
