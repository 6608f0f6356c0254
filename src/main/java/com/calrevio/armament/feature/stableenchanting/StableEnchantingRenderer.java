/*
 * Draws the mod icon item floating above each stable table. The icon is centred on the block about
 * 1.35 blocks up, bobbing slightly and turning around the vertical axis, with time taken from the
 * level's game time.
 */
package com.calrevio.armament.feature.stableenchanting;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

public final class StableEnchantingRenderer implements BlockEntityRenderer<StableEnchantingTableBlockEntity> {
	/**
	 * Used instead of the block's packedLight, so the icon's brightness does not follow the light
	 * around the table.
	 */
	private static final int ICON_LIGHT = LightTexture.pack(12, 12) + 524296;

	private final ItemRenderer itemRenderer;

	public StableEnchantingRenderer(final BlockEntityRendererProvider.Context context) {
		this.itemRenderer = context.getItemRenderer();
	}

	@Override
	public void render(
			final StableEnchantingTableBlockEntity blockEntity,
			final float partialTick,
			final PoseStack poseStack,
			final MultiBufferSource bufferSource,
			final int packedLight,
			final int packedOverlay
	) {
		// Without a level there is no game time to animate with, so nothing is drawn.
		if (blockEntity.getLevel() == null) {
			return;
		}

		// Adding partialTick makes the motion smooth between ticks.
		final float time = blockEntity.getLevel().getGameTime() + partialTick;
		poseStack.pushPose();
		// The bob has an amplitude of 0.01 blocks and a period of about 63 ticks (2π / 0.1).
		poseStack.translate(0.5D, 1.35D + Math.sin(time * 0.1D) * 0.01D, 0.5D);
		// At 3.6 degrees per tick, one full turn takes 100 ticks.
		poseStack.mulPose(Axis.YP.rotationDegrees(time * 3.6F));
		this.itemRenderer.renderStatic(
				new ItemStack(StableEnchantingFeature.MOD_ICON_ITEM.get()),
				ItemDisplayContext.NONE,
				ICON_LIGHT,
				packedOverlay,
				poseStack,
				bufferSource,
				blockEntity.getLevel(),
				0
		);
		poseStack.popPose();
	}

	@Override
	public AABB getRenderBoundingBox(final StableEnchantingTableBlockEntity blockEntity) {
		// The block box inflated by 0.5 runs from y-0.5 to y+1.5, and growing it 1 upward brings
		// the top to y+2.5, so the icon at 1.35 is never culled.
		return new AABB(blockEntity.getBlockPos()).inflate(0.5D).expandTowards(0.0D, 1.0D, 0.0D);
	}
}
