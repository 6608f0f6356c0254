/*
 * Drives a joined client with the Mighty Strength effect and checks what it draws for the holds:
 * vertex counts per render type in a frame, arm rotations, particles, the GUI's first draw and
 * camera roll. `join` must run first in the rendering tests because it sets `mc`. `punch` presses
 * and releases attack for one client tick and then runs ticks. `frame` renders once in a chosen
 * camera view and reads the counts. The last three tests use the crack cache, camera angle and
 * approach curve helpers directly.
 */
package com.calrevio.armament.feature.mightystrength;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import com.calrevio.armament.GameTest;
import com.calrevio.armament.feature.mightystrength.MightyStrengthApproachView.Curve;
import com.calrevio.armament.feature.mightystrength.MightyStrengthApproachView.Pose;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Quaternionf;
import org.junit.jupiter.api.Test;

/** Mighty Strength visuals: what the client draws of the holds; then the view's rules. */
class MightyStrengthClientTest extends GameTest {
	/**
	 * Null until `join` runs.
	 */
	private Minecraft mc;

	private void join() {
		// The effect is given at amplifier 1 before the client joins.
		player.addEffect(new MobEffectInstance(MightyStrengthFeature.MIGHTY_STRENGTH, 3600, 1));
		mc = server.join(player);
		run(1);
	}

	private void punch(int times, int ticks) {
		for (int i = 0; i < times; i++) {
			mc.options.keyAttack.setDown(true);
			mc.tick();
			mc.options.keyAttack.setDown(false);
			run(ticks);
		}
	}

	/** Vertices per RenderType of a frame in the view; then first person again. */
	private Map<RenderType, Integer> frame(CameraType view, float partialTick) {
		// The map that `frame` returns is this same object, cleared before each frame, so callers
		// must read its counts before the next `frame` call.
		var drawn = mc.renderBuffers().bufferSource().drawn();
		drawn.clear();
		mc.options.setCameraType(view);
		mc.render(partialTick);
		// Switches back to first person after rendering, so later punches and frames start from
		// that view.
		mc.options.setCameraType(CameraType.FIRST_PERSON);
		return drawn;
	}

	private static ModelPart arm(Entity entity) {
		// The right arm of the model that the entity's renderer draws with, looked up through the
		// client's renderer dispatcher.
		return ((PlayerModel<?>) ((LivingEntityRenderer<?, ?>) Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(entity)).getModel()).rightArm;
	}

	@Test
	void aHeldZombieIsDrawnCrackedAndFrozenAndBurstsIntoFragments() {
		var zombie = EntityType.ZOMBIE.create(level);
		// Two blocks in front of the player's spawn column, so the punches reach the zombie.
		zombie.setPos(0.5, 0.0, 2.5);
		level.addFreshEntity(zombie);
		join();
		Entity held = mc.level.getEntity(zombie.getId());
		punch(2, 4);
		var drawn = frame(CameraType.FIRST_PERSON, 0.2F);
		assertEquals(96, drawn.get(RenderType.entityTranslucent(mc.player.getSkin().texture())));
		// After two punches, the hold draws 96 skin-textured translucent vertices and 288
		// crumbling vertices at crack stage 2.
		assertEquals(288, drawn.get(RenderType.crumbling(MightyStrengthClient.crack(2))));
		float frozen = arm(held).zRot;
		frame(CameraType.THIRD_PERSON_BACK, 0.8F);
		// The arm rotation of the held entity must not change between a first-person frame at
		// partial tick 0.2 and a third-person frame at 0.8, that is, it stays frozen.
		assertEquals(frozen, arm(held).zRot);
		assertNotEquals(0.0F, arm(mc.player).xRot);
		// Clears the particles so the count that follows is only the burst.
		mc.particleEngine.particles().clear();
		punch(3, 4);
		assertTrue(zombie.isRemoved());
		// Three more punches, five in all, remove the zombie and leave 60 particles.
		assertEquals(60, mc.particleEngine.particles().size());
	}

	@Test
	void theVoidHoldCracksTheAirThenShattersWithAFlashARiftAndAShake() {
		join();
		// Moves the server player to y -130 for the void hold.
		player.setPos(0.5, -130.0, 0.5);
		punch(2, 4);
		// Two punches draw 4 vertices at crack stage 0.
		assertEquals(4, frame(CameraType.FIRST_PERSON, 0.5F).get(RenderType.entityTranslucent(MightyStrengthClient.crack(0))));
		punch(9, 4);
		// The final punch runs only 1 tick, so the frame that follows shows the shatter while the
		// flash and shake are still under way.
		punch(1, 1);
		var drawn = frame(CameraType.FIRST_PERSON, 0.5F);
		assertEquals(4, drawn.get(RenderType.endPortal()));
		assertEquals(288, drawn.get(RenderType.entityTranslucent(MightyStrengthClient.crack(9))));
		// The flash is expected as the GUI's first draw, a fill.
		assertEquals("fill", mc.gameRenderer.gui().drawn().get(0).kind());
		assertNotEquals(0.0F, mc.gameRenderer.getMainCamera().getRoll());
		run(20);
		// Closes the screen that is open after the shatter.
		mc.screen.onClose();
	}

	private void areaHold(Direction face, int hits) {
		// Sends the client a hold state for the player: the face's 3D index, the point (0.5, -0.5,
		// 2.5) and the hit count, with the other numbers passed as they stand.
		PacketDistributor.sendToPlayer(player, new MightyStrengthPayloads.State(player.getId(), 1, face.get3DDataValue(), 0.5, -0.5, 2.5, hits, 4, hits));
		run(1);
	}

	@Test
	void theAreaCrackCacheIsKeptForTheSamePointAndFace() {
		join();
		// Fills a stone block from (-8,-10,-6) to (9,-1,11) under the hold point, so the area
		// crack has blocks to build on.
		for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-8, -10, -6), new BlockPos(9, -1, 11))) {
			level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
		}
		areaHold(Direction.UP, 1);
		// Renders up to 100 frames until no builds are pending.
		for (int i = 0; i < 100 && MightyStrengthAreaCracks.snapshot().pending() > 0; i++) {
			mc.render(0.0F);
		}
		int builds = MightyStrengthAreaCracks.snapshot().builds();
		areaHold(Direction.UP, 2);
		mc.render(0.0F);
		// The same point and face with more hits must not rebuild anything.
		assertEquals(builds, MightyStrengthAreaCracks.snapshot().builds());
		areaHold(Direction.NORTH, 2);
		// Changing the face clears the cache at once, before any render.
		assertEquals(0, MightyStrengthAreaCracks.snapshot().builds());
	}

	private static float[] angles(float yaw, float pitch, float roll, float baseYaw) {
		// Builds the rotation with rotationYXZ from 180 − yaw, −pitch and −roll in radians, so
		// `angles` must recover yaw, pitch and roll.
		var a = MightyStrengthCamera.angles(new Quaternionf().rotationYXZ((float) Math.toRadians(180 - yaw), (float) Math.toRadians(-pitch),
				(float) Math.toRadians(-roll)), baseYaw);
		return new float[] {a.yaw(), a.pitch(), a.roll()};
	}

	@Test
	void cameraAnglesComeBackAndAtGimbalLockTheRollTurnsIntoYaw() {
		assertArrayEquals(new float[] {30, 20, 10}, angles(30, 20, 10, 30), 1.0E-3F);
		// At pitch 90 the expected yaw is 415 and the roll is 0: the yaw of 30 is taken as 390,
		// nearest the base 400, and the roll of 25 is added to it.
		assertArrayEquals(new float[] {415, 90, 0}, angles(30, 90, 25, 400), 1.0E-3F);
	}

	@Test
	void aTeleportRetargetsTheApproachFromWhereTheViewIs() {
		Pose from = new Pose(new Vec3(0, 1, 0), new Quaternionf());
		Pose to = new Pose(new Vec3(3, 1, 0), new Quaternionf().rotationY(1));
		Curve curve = new Curve(from, 0);
		curve.target(to, 10);
		// A new target at time 10 starts from the current pose, so sampling at 10 still gives the
		// old eye.
		assertEquals(from.eye(), curve.sample(10).eye());
		assertEquals(to.eye(), curve.sample(10 + Curve.DURATION).eye());
		long mid = 10 + Curve.DURATION / 2;
		double x = curve.sample(mid).eye().x;
		// Halfway through, the eye is strictly between x 0 and x 3.
		assertTrue(x > 0 && x < 3);
		curve.target(from, mid);
		// Retargeting in mid-approach keeps the eye where it was at that moment, so the view does
		// not jump.
		assertEquals(x, curve.sample(mid).eye().x, 1.0E-9);
	}
}
