// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Draws a frame: camera, entities and block entities (placed relative to the camera; the view rotation is the
 * model-view matrix), first-person hands (vanilla draws the bare main arm), overlay and screen.
 */
public class GameRenderer {
	private final LightTexture lightTexture = new LightTexture();
	private final Camera mainCamera = new Camera();
	private double fov;
	private GuiGraphics gui;
	/** The items shown popping up over the screen (a totem's use), in order. */
	public final List<ItemStack> itemActivations = new ArrayList<>();

	public LightTexture lightTexture() {
		return lightTexture;
	}

	public void displayItemActivation(ItemStack stack) {
		itemActivations.add(stack);
	}

	public Camera getMainCamera() { return mainCamera; }
	/** The latest frame's field of view in degrees, and what its overlay and screen drew. */
	public double fov() { return fov; }
	public GuiGraphics gui() { return gui; }

	public void render(DeltaTracker delta, boolean renderLevel) {
		Minecraft mc = Minecraft.getInstance();
		var buffers = mc.renderBuffers().bufferSource();
		float partialTick = delta.getGameTimeDeltaPartialTick(true);
		gui = new GuiGraphics(mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight(), buffers);
		if (renderLevel && mc.level != null && mc.getCameraEntity() != null) {
			renderLevel(mc, delta, partialTick, buffers);
			// This stub posts only the Post event, with nothing drawn before it; NeoForge posts
			// RenderGuiEvent.Pre first, and vanilla draws the HUD between the two events.
			NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui, delta));
		}
		// The mouse position is passed as 0, 0 here, where vanilla passes the cursor's scaled
		// coordinates.
		if (mc.screen != null) mc.screen.render(gui, 0, 0, partialTick);
		gui.flush();
	}

	private void renderLevel(Minecraft mc, DeltaTracker delta, float partialTick, MultiBufferSource.BufferSource buffers) {
		boolean firstPerson = mc.options.getCameraType().isFirstPerson();
		mainCamera.setup(mc.level, mc.getCameraEntity(), !firstPerson, mc.options.getCameraType().isMirrored(), partialTick);
		fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(partialTick, mc.options.fov().get(), true)).getFOV();
		var angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(partialTick, mainCamera.getXRot(), mainCamera.getRoll()));
		mainCamera.setAnglesInternal(mainCamera.getYRot(), angles.getPitch(), angles.getRoll());
		Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(fov),
				(float) mc.getWindow().getGuiScaledWidth() / mc.getWindow().getGuiScaledHeight(), 0.05F, 256.0F);
		Matrix4f modelView = new Matrix4f().rotation(mainCamera.rotation().conjugate(new Quaternionf()));
		Vec3 camera = mainCamera.getPosition();
		Frustum frustum = new Frustum(modelView, projection);
		frustum.prepare(camera.x, camera.y, camera.z);
		PoseStack pose = new PoseStack();
		// This stub draws every entity that has a renderer, with no frustum test and at full
		// brightness; vanilla skips entities outside the frustum and lights each one from the
		// level.
		for (Entity entity : mc.level.getAllEntities()) {
			var renderer = mc.getEntityRenderDispatcher().getRenderer(entity);
			if (renderer == null || entity == mainCamera.getEntity() && firstPerson) continue;
			pose.pushPose();
			pose.translate(Mth.lerp(partialTick, entity.xo, entity.getX()) - camera.x, Mth.lerp(partialTick, entity.yo, entity.getY()) - camera.y,
					Mth.lerp(partialTick, entity.zo, entity.getZ()) - camera.z);
			renderer.render(entity, entity.getViewYRot(partialTick), partialTick, pose, buffers, LightTexture.FULL_BRIGHT);
			pose.popPose();
		}
		NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, pose, modelView, projection, delta, mainCamera, frustum));
		for (BlockEntity blockEntity : mc.level.blockEntities()) {
			pose.pushPose();
			pose.translate(blockEntity.getBlockPos().getX() - camera.x, blockEntity.getBlockPos().getY() - camera.y, blockEntity.getBlockPos().getZ() - camera.z);
			mc.getBlockEntityRenderDispatcher().render(blockEntity, partialTick, pose, buffers);
			pose.popPose();
		}
		NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES, pose, modelView, projection, delta, mainCamera, frustum));
		for (InteractionHand hand : InteractionHand.values()) {
			if (!firstPerson || mc.player == null || NeoForge.EVENT_BUS.post(new RenderHandEvent(hand, new PoseStack(), buffers,
					LightTexture.FULL_BRIGHT, partialTick)).isCanceled()) continue;
			if (hand == InteractionHand.MAIN_HAND && mc.player.getMainHandItem().isEmpty()) {
				((PlayerRenderer) mc.getEntityRenderDispatcher().getRenderer(mc.player)).renderRightHand(new PoseStack(), buffers, LightTexture.FULL_BRIGHT, mc.player);
			}
		}
		buffers.endBatch();
	}
}
