// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

/** Every model-shaped block is drawn as a full cube. */
public class BlockRenderDispatcher {
	private static final ModelPart.Cube CUBE = new ModelPart.Cube(0, 0, 0, 0, 0, 16, 16, 16, 0, 64, 32);

	public void renderBreakingTexture(BlockState state, BlockPos pos, BlockGetter level, PoseStack poseStack,
			VertexConsumer consumer, ModelData modelData) {
		if (state.getRenderShape() == RenderShape.MODEL) {
			// This stub draws the same full cube for any MODEL block; vanilla draws the crack
			// texture over the block's own baked model.
			CUBE.compile(poseStack.last(), consumer, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, -1);
		}
	}
}
