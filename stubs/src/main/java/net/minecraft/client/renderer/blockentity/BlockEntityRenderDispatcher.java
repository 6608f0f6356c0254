// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Makes each registered renderer on first use and draws block entities through it. */
public class BlockEntityRenderDispatcher {
	private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();
	private final BlockEntityRendererProvider.Context context;

	public BlockEntityRenderDispatcher(BlockEntityRendererProvider.Context context) {
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
		return (BlockEntityRenderer<E>) renderers.computeIfAbsent(blockEntity.getType(), type -> {
			BlockEntityRendererProvider<?> provider = BlockEntityRenderers.PROVIDERS.get(type);
			return provider == null ? null : provider.create(context);
		});
	}

	public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource) {
		BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
		if (renderer != null) {
			// This stub always uses full brightness and draws at any distance; vanilla uses the
			// light at the block entity's position and skips block entities the renderer says are
			// out of range.
			renderer.render(blockEntity, partialTick, poseStack, bufferSource, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
		}
	}
}
