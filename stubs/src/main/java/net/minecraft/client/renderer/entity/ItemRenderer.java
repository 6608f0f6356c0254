// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;

/** Draws an item as one flat tile from the item atlas and records each stack drawn with its pose. */
public class ItemRenderer {
	private static final ResourceLocation ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
	private static final ModelPart.Cube TILE = new ModelPart.Cube(0, 0, -8, -8, -0.5F, 16, 16, 1, 0, 16, 16);
	private final List<Rendered> rendered = new ArrayList<>();

	public record Rendered(ItemStack stack, ItemDisplayContext context, Matrix4f pose) {
	}

	public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
			MultiBufferSource bufferSource, Level level, int seed) {
		if (stack.isEmpty()) return;
		rendered.add(new Rendered(stack.copy(), context, new Matrix4f(poseStack.last().pose())));
		TILE.compile(poseStack.last(), bufferSource.getBuffer(RenderType.entityTranslucent(ATLAS)), light, overlay, -1);
	}

	public List<Rendered> rendered() {
		return rendered;
	}
}
