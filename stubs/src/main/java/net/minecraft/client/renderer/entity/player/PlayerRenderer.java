// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/** Draws players in their skin (the default wide skin without one), and the bare first-person arm. */
public class PlayerRenderer extends LivingEntityRenderer<Player, PlayerModel<Player>> {
	private static final ResourceLocation DEFAULT_SKIN = ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png");

	public PlayerRenderer() {
		// The model is always built with wide arms here, while the game picks slim arms for
		// players whose skin model is slim.
		super(new PlayerModel<>(LayerDefinition.create(PlayerModel.createMesh(), 64, 64).bakeRoot(), false));
	}

	@Override
	public ResourceLocation getTextureLocation(Player player) {
		// Any player that is not a LocalPlayer gets the default wide skin here, while the game
		// reads each client player's own skin.
		return player instanceof LocalPlayer local ? local.getSkin().texture() : DEFAULT_SKIN;
	}

	public void renderRightHand(PoseStack poseStack, MultiBufferSource buffer, int packedLight, Player player) {
		VertexConsumer out = buffer.getBuffer(RenderType.entityTranslucent(getTextureLocation(player)));
		for (ModelPart part : new ModelPart[] {model.rightArm, model.rightSleeve}) {
			part.resetPose();
			part.render(poseStack, out, packedLight, OverlayTexture.NO_OVERLAY);
		}
	}
}
