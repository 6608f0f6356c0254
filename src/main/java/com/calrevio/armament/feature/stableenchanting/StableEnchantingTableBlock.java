package com.calrevio.armament.feature.stableenchanting;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The table block. It renders as a plain block model (Block's default shape), and its block
 * entity only carries the floating icon renderer.
 */
public final class StableEnchantingTableBlock extends Block implements EntityBlock {
	private static final Component TITLE =
			Component.translatable("container.rzerosarmament.stable_enchanting_table");

	public StableEnchantingTableBlock(final BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
		return new StableEnchantingTableBlockEntity(pos, state);
	}

	/**
	 * The server opens the menu tied to this table's level and position, so it closes when the
	 * table is gone or the player walks away.
	 */
	@Override
	protected InteractionResult useWithoutItem(
			final BlockState state,
			final Level level,
			final BlockPos pos,
			final Player player,
			final BlockHitResult hitResult
	) {
		if (!level.isClientSide()) {
			player.openMenu(new SimpleMenuProvider(
					(containerId, inventory, user) -> new StableEnchantingMenu(
							containerId,
							inventory,
							ContainerLevelAccess.create(level, pos)
					),
					TITLE
			));
		}
		return InteractionResult.sidedSuccess(level.isClientSide());
	}
}
