/*
 * A block entity with no state of its own, giving StableEnchantingRenderer something to draw. Its
 * type comes from StableEnchantingFeature.BLOCK_ENTITY, which must be registered first.
 */
package com.calrevio.armament.feature.stableenchanting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class StableEnchantingTableBlockEntity extends BlockEntity {
	public StableEnchantingTableBlockEntity(final BlockPos pos, final BlockState blockState) {
		super(StableEnchantingFeature.BLOCK_ENTITY.get(), pos, blockState);
	}
}
