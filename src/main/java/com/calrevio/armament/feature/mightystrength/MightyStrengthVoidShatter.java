/*
 * Plays a short client-side shattering effect at a position taken from a payload. start() stores
 * the level, the start time and a basis that faces the player. Three listeners read that shared
 * state each frame to shake the camera, flash the screen and draw a portal quad behind flying
 * glass shards. All three stop once clear() runs or the player changes level.
 */
package com.calrevio.armament.feature.mightystrength;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Client-side dimensional shattering effect with sounds, a screen flash and camera shake. */
public final class MightyStrengthVoidShatter {
	/**
	 * normal points from the center toward the player's eye; right and up span the plane the
	 * shards lie in.
	 */
	private static ClientLevel world; private static Vec3 center; private static Vec3 right; private static Vec3 up; private static Vec3 normal;
	private static long started;

	private MightyStrengthVoidShatter() {}
	static void register() { NeoForge.EVENT_BUS.addListener(MightyStrengthVoidShatter::render); NeoForge.EVENT_BUS.addListener(MightyStrengthVoidShatter::flash); NeoForge.EVENT_BUS.addListener(MightyStrengthVoidShatter::shake); }

	/**
	 * If the player looks almost straight up or down at the center, normal crossed with world up
	 * is near zero (squared length under 0.01), so world X is used to keep right defined. Nothing
	 * starts without a loaded level and player.
	 */
	static void start(MightyStrengthPayloads.State state) { var mc=Minecraft.getInstance(); if(mc.level==null||mc.player==null)return; world=mc.level; started=world.getGameTime(); center=new Vec3(state.x(),state.y(),state.z()); normal=mc.player.getEyePosition().subtract(center).normalize(); right=normal.cross(new Vec3(0,1,0)); right=right.lengthSqr()<.01?new Vec3(1,0,0):right.normalize(); up=right.cross(normal).normalize(); world.playLocalSound(center.x,center.y,center.z,SoundEvents.GLASS_BREAK,SoundSource.PLAYERS,2f,.55f,false); world.playLocalSound(center.x,center.y,center.z,SoundEvents.ANVIL_LAND,SoundSource.PLAYERS,1.2f,.55f,false); }
	static void clear() { world=null; center=null; }
	/**
	 * Comparing with the current level also ends the effect after a level change, without clear().
	 */
	static boolean active() { return world!=null && Minecraft.getInstance().level==world; }
	/**
	 * Seconds since start(), including the partial tick: 30 ticks plus 0.5 partial gives 1.525.
	 */
	private static float time(float partial) { return (world.getGameTime()-started+partial)/20f; }

	private static void shake(ViewportEvent.ComputeCameraAngles event) {
		if(!active()) return;
		// Power 3.5·e^(−9t) is about 1.42 at 0.1 s and 0.04 at 0.5 s. Pitch and roll oscillate at
		// different rates, so they do not move in step.
		float t=time((float)event.getPartialTick()); float power=3.5f*(float)Math.exp(-t*9); event.setPitch(MightyStrengthAim.shakenPitch(event.getPitch(),(float)Math.sin(t*70)*power)); event.setRoll(event.getRoll()+(float)Math.sin(t*95)*power);
	}
	/**
	 * Alpha falls linearly from 100 of 255 to zero at 1/7 s (65 at t=0.05) and is packed into the
	 * top byte above a pale blue-white RGB.
	 */
	private static void flash(RenderGuiEvent.Post event) { if(!active()) return; float t=time(event.getPartialTick().getGameTimeDeltaPartialTick(false)); int alpha=(int)(100*Math.max(0,1-t*7)); if(alpha>0) event.getGuiGraphics().fill(0,0,event.getGuiGraphics().guiWidth(),event.getGuiGraphics().guiHeight(),(alpha<<24)|0xD7DDFF); }

	private static void render(RenderLevelStageEvent event) {
		if(event.getStage()!=RenderLevelStageEvent.Stage.AFTER_ENTITIES || !active()) return;
		// Clamped to 0..1, so after one second the scene holds its final pose until active() turns
		// false. Positions are made camera-relative to match the pose stack.
		float t=Math.min(1,Math.max(0,time(event.getPartialTick().getGameTimeDeltaPartialTick(false)))); var buffers=Minecraft.getInstance().renderBuffers().bufferSource(); var pose=event.getPoseStack(); var camera=event.getCamera().getPosition();
		// End-portal rift just behind the shards, growing with the square root of progress.
		var portal=buffers.getBuffer(RenderType.endPortal()); float radius=.2f+2.3f*(float)Math.sqrt(t);
		// The quad sits 0.1 behind the center and is 0.75 times as tall as it is wide. At t=0.25
		// the half-width is 0.2+2.3·0.5=1.35. It is flushed here, before the shards are drawn.
		for(float[] c:new float[][]{{-1,-1},{-1,1},{1,1},{1,-1}}){Vec3 p=center.subtract(normal.scale(.1)).add(right.scale(c[0]*radius)).add(up.scale(c[1]*radius*.75)).subtract(camera); portal.addVertex(pose.last(),(float)p.x,(float)p.y,(float)p.z);} buffers.endBatch(RenderType.endPortal());
		// A 6x6 grid split into seventy-two glass triangles that fly apart, spin and fade out.
		var shards=buffers.getBuffer(RenderType.entityTranslucent(MightyStrengthClient.crack(9)));
		// Pieces start 0.5 apart, which matches their 0.5 size, so the grid begins closed. Each
		// piece drifts outward by 3t per unit offset, drops by 1.5t², recedes at a rate set by
		// id%7, and spins in a direction set by id parity and id%3. Triangles are sent as quads
		// with the last corner repeated. UVs map cell (x, y) to its sixth of the texture, and
		// alpha ends at 0.3.
		for(int y=0;y<6;y++) for(int x=0;x<6;x++) for(int half=0;half<2;half++){int id=(y*6+x)*2+half; float cx=(x+.5f)/3f-1f; float cy=(y+.5f)/3f-1f; Vec3 orbit=right.scale(cx*t*3).add(up.scale(cy*t*3-t*t*1.5)).add(normal.scale(-t*(.3+id%7*.12))); pose.pushPose(); Vec3 p=center.add(right.scale(cx*1.5)).add(up.scale(cy*1.5)).add(orbit).subtract(camera); pose.translate(p.x,p.y,p.z); pose.mulPose(Axis.YP.rotationDegrees(t*(id%2==0?160:-160))); pose.mulPose(Axis.XP.rotationDegrees(t*(id%3-1)*130)); float[][] corners=half==0?new float[][]{{0,0},{1,0},{1,1},{1,1}}:new float[][]{{0,0},{1,1},{0,1},{0,1}}; for(var c:corners){Vec3 vp=right.scale((c[0]-.5)*.5).add(up.scale((c[1]-.5)*.5)); shards.addVertex(pose.last(),(float)vp.x,(float)vp.y,(float)vp.z).setColor(1,1,1,1-t*.7f).setUv((x+c[0])/6,(y+c[1])/6).setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT).setNormal(pose.last(),(float)normal.x,(float)normal.y,(float)normal.z);} pose.popPose(); }
		buffers.endBatch(RenderType.entityTranslucent(MightyStrengthClient.crack(9)));
	}
}
