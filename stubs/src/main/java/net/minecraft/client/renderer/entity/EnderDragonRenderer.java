// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

/**
 * This stub does not override render, so the empty base method runs and nothing is drawn; vanilla
 * draws the dragon model and its beams.
 */
public class EnderDragonRenderer extends EntityRenderer<EnderDragon> {
	private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/enderdragon/dragon.png");

	@Override
	public ResourceLocation getTextureLocation(EnderDragon dragon) {
		return TEXTURE;
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-8, -8, -16, 16, 16, 16), PartPose.offset(0, 4, -26));
		root.addOrReplaceChild("neck", CubeListBuilder.create().texOffs(64, 0).addBox(-5, -5, -10, 10, 10, 10), PartPose.offset(0, 4, -16));
		root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 32).addBox(-12, 0, -16, 24, 24, 64), PartPose.offset(0, 4, 0));
		root.addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(0, 128).addBox(0, -4, -4, 56, 8, 8), PartPose.offset(12, 5, 2));
		root.addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(0, 128).addBox(-56, -4, -4, 56, 8, 8), PartPose.offset(-12, 5, 2));
		root.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(0, 160).addBox(-5, -5, 0, 10, 10, 40), PartPose.offset(0, 10, 48));
		return LayerDefinition.create(mesh, 256, 256);
	}

	/** Head, neck, body, two wings and a tail; the wings beat with the dragon's age. */
	public static class DragonModel extends EntityModel<EnderDragon> {
		private final ModelPart root;
		private final ModelPart head;
		private final ModelPart leftWing;
		private final ModelPart rightWing;

		public DragonModel(ModelPart root) {
			this.root = root;
			head = root.getChild("head");
			leftWing = root.getChild("left_wing");
			rightWing = root.getChild("right_wing");
		}

		@Override
		public void prepareMobModel(EnderDragon dragon, float limbSwing, float limbSwingAmount, float partialTick) {
			// This stub times the wing beat from tickCount; vanilla drives it from the dragon's
			// flap time, interpolated between ticks.
			float flap = (float) Math.sin((dragon.tickCount + partialTick) * 0.2F) * 0.6F;
			leftWing.zRot = flap;
			rightWing.zRot = -flap;
			head.xRot = (float) Math.toRadians(dragon.getXRot());
		}

		@Override
		public void renderToBuffer(PoseStack pose, VertexConsumer out, int light, int overlay, int color) {
			root.render(pose, out, light, overlay, color);
		}
	}
}
