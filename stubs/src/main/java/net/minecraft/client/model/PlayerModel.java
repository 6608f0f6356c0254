// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends EntityModel<T> {
	public final ModelPart head;
	public final ModelPart hat;
	public final ModelPart body;
	public final ModelPart rightArm;
	public final ModelPart leftArm;
	public final ModelPart rightLeg;
	public final ModelPart leftLeg;
	public final ModelPart leftSleeve;
	public final ModelPart rightSleeve;
	public final ModelPart leftPants;
	public final ModelPart rightPants;
	public final ModelPart jacket;
	private final ModelPart[] parts;

	/**
	 * The slim argument is ignored here; in the game it marks the narrow-armed player.
	 */
	public PlayerModel(ModelPart root, boolean slim) {
		head = root.getChild("head");
		hat = root.getChild("hat");
		body = root.getChild("body");
		rightArm = root.getChild("right_arm");
		leftArm = root.getChild("left_arm");
		rightLeg = root.getChild("right_leg");
		leftLeg = root.getChild("left_leg");
		leftSleeve = root.getChild("left_sleeve");
		rightSleeve = root.getChild("right_sleeve");
		leftPants = root.getChild("left_pants");
		rightPants = root.getChild("right_pants");
		jacket = root.getChild("jacket");
		parts = new ModelPart[] {head, hat, body, jacket, rightArm, rightSleeve, leftArm, leftSleeve, rightLeg, rightPants, leftLeg, leftPants};
	}

	/** The wide player on the 64x64 skin: name, outer layer, texture offsets of both, box, pivot. */
	public static MeshDefinition createMesh() {
		MeshDefinition mesh = new MeshDefinition();
		String[] names = {"head", "hat", "body", "jacket", "right_arm", "right_sleeve", "left_arm", "left_sleeve", "right_leg", "right_pants", "left_leg", "left_pants"};
		float[][] parts = {{0, 0, 32, 0, -4, -8, -4, 8, 8, 0}, {16, 16, 16, 32, -4, 0, -2, 8, 12, 0}, {40, 16, 40, 32, -3, -2, -2, 4, 12, -5},
				{32, 48, 48, 48, -1, -2, -2, 4, 12, 5}, {0, 16, 0, 32, -2, 0, -2, 4, 12, -1.9F}, {16, 48, 0, 48, -2, 0, -2, 4, 12, 1.9F}};
		for (int i = 0; i < 6; i++) {
			float[] p = parts[i];
			PartPose pose = PartPose.offset(p[9], i < 2 ? 0 : i < 4 ? 2 : 12, 0);
			float depth = i == 0 ? 8 : 4;
			mesh.getRoot().addOrReplaceChild(names[2 * i], CubeListBuilder.create().texOffs((int) p[0], (int) p[1]).addBox(p[4], p[5], p[6], p[7], p[8], depth), pose);
			mesh.getRoot().addOrReplaceChild(names[2 * i + 1], CubeListBuilder.create().texOffs((int) p[2], (int) p[3])
					.addBox(p[4], p[5], p[6], p[7], p[8], depth, new CubeDeformation(i == 0 ? 0.5F : 0.25F)), pose);
		}
		return mesh;
	}

	/** Turns the head and sways the arms with the age; the outer layers follow their parts. */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// The limbSwing and limbSwingAmount arguments are ignored. Unlike the game's humanoid
		// model, the legs and arms don't swing when walking, and there is no crouch or held-item
		// pose.
		head.setRotation((float) Math.toRadians(headPitch), (float) Math.toRadians(netHeadYaw), 0.0F);
		float sway = (float) Math.cos(ageInTicks * 0.09F) * 0.05F + 0.05F;
		rightArm.zRot = sway;
		leftArm.zRot = -sway;
		for (int i = 0; i < 12; i += 2) parts[i + 1].copyFrom(parts[i]);
	}

	@Override
	public void renderToBuffer(PoseStack pose, VertexConsumer out, int light, int overlay, int color) {
		for (ModelPart part : parts) part.render(pose, out, light, overlay, color);
	}
}
