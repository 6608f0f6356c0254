// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.vehicle.Boat;

/** Draws a boat's hull: raised to its waterline, turned to its facing, then flipped into model space. */
public class BoatRenderer extends EntityRenderer<Boat> {
	private final ModelPart hull = createHull().bakeRoot();

	private static LayerDefinition createHull() {
		MeshDefinition mesh = new MeshDefinition();
		CubeListBuilder hull = CubeListBuilder.create().texOffs(0, 0).addBox(-14, -3, -8, 28, 3, 16)
				.texOffs(0, 19).addBox(-15, -9, -8, 2, 6, 16).addBox(13, -9, -8, 2, 6, 16)
				.texOffs(0, 41).addBox(-14, -9, -9, 28, 6, 2).addBox(-14, -9, 7, 28, 6, 2);
		mesh.getRoot().addOrReplaceChild("hull", hull, PartPose.offset(0, 3, 0));
		return LayerDefinition.create(mesh, 128, 64);
	}

	@Override
	public ResourceLocation getTextureLocation(Boat boat) {
		// Chest boats also get this plain boat texture here; vanilla gives them their own textures
		// under a chest_boat folder.
		return ResourceLocation.withDefaultNamespace("textures/entity/boat/" + boat.getVariant().getName() + ".png");
	}

	@Override
	public void render(Boat boat, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		poseStack.pushPose();
		poseStack.translate(0.0F, 0.375F, 0.0F);
		poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - entityYaw));
		// Vanilla also wobbles a boat when it is hit, turns it a further 90 degrees, and draws
		// paddles and a water mask; this stub does none of these.
		poseStack.scale(-1.0F, -1.0F, 1.0F);
		hull.render(poseStack, buffer.getBuffer(RenderType.entityTranslucent(getTextureLocation(boat))), packedLight, OverlayTexture.NO_OVERLAY);
		poseStack.popPose();
		super.render(boat, entityYaw, partialTicks, poseStack, buffer, packedLight);
	}
}
