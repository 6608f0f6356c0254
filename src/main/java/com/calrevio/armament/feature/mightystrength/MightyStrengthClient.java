/*
 * Keeps the client side of the Mighty Strength hold in step with the server and draws it.
 * receive() applies each server State packet to VISUALS, one Visual per owner entity id, and the
 * event hooks installed by register() read that map. Each client tick it prunes the map, clears it
 * on level change, freezes the local player while a hold is active, and counts down the credits
 * screen. At render time the held entity is frozen in place, the vanilla hand is replaced by
 * animated bare arms, and crack decals are drawn on held entities or on a floating quad. Logging
 * out clears all of this state.
 */
package com.calrevio.armament.feature.mightystrength;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.SheetedDecalTextureGenerator;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.WinScreen;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class MightyStrengthClient {
    /**
     * Keyed by owner entity id. A released entry stays until its punch clip has run 0.2 s, so the
     * final punch can finish playing before tick() drops it.
     */
    private static final Map<Integer, Visual> VISUALS = new HashMap<>();
    private static ModelPart rightArm;
    private static ModelPart leftArm;
    private static ModelPart rightSlim;
    private static ModelPart leftSlim;
    /**
     * Game-tick time of the last punch sent. It starts far in the past so the first attack after
     * login or a level change is sent at once.
     */
    private static long lastClick = -100L;
    /**
     * Client ticks left before the credits screen is opened again; 0 means none is pending.
     */
    private static int creditsPending;
    private static ClientLevel lastLevel;

    private MightyStrengthClient() { }

    public static final class Visual {
        MightyStrengthPayloads.State state;
        /**
         * The pin clip is timed from when the Visual is created, so replacing a Visual restarts
         * it.
         */
        long pinTime = System.nanoTime();
        long punchTime;
        boolean released;
        /**
         * -1 until freezeEntity first records the target's tickCount.
         */
        int heldAnimationAge = -1;
        final int effectLevel;

        Visual(MightyStrengthPayloads.State state) {
            this.state = state;
            var player = Minecraft.getInstance().player;
            var effect = player == null ? null : player.getEffect(MightyStrengthFeature.MIGHTY_STRENGTH);
            // Amplifier + 1, capped at 2, or 1 without the effect: amplifier 0 gives 1 and
            // amplifier 3 gives 2.
            effectLevel = effect == null ? 1 : Math.min(2, effect.getAmplifier() + 1);
        }

        public Playback playback() {
            long now = System.nanoTime();
            // A punch overrides the other clips for 0.2 s. Otherwise pin plays for 0.48 s after
            // creation, then hold loops every 1.8 s. At pin = 2.5 s with no recent punch, the
            // result is hold at (2.5 - 0.48) % 1.8 = 0.22 s.
            float punch = punchTime == 0 ? 100f : (now - punchTime) / 1_000_000_000f;
            float pin = (now - pinTime) / 1_000_000_000f;
            if (punch < 0.2f) return new Playback("punch", punch);
            if (pin < 0.48f) return new Playback("pin", pin);
            return new Playback("hold", (pin - 0.48f) % 1.8f);
        }

        public String clip() {
            return playback().clip();
        }

        public float time() {
            return playback().time();
        }

        /** Seconds elapsed since the given nano timestamp, or a large value if it was never set. */
        private static float since(long start) {
            return start == 0 ? 100f : (System.nanoTime() - start) / 1_000_000_000f;
        }

        public record Playback(String clip, float time) { }
    }

    public static Visual visual(int owner) {
        return VISUALS.get(owner);
    }

    public static boolean active() {
        var p = Minecraft.getInstance().player;
        // True only while the local player owns a Visual that has not been released.
        return p != null && VISUALS.containsKey(p.getId()) && !VISUALS.get(p.getId()).released;
    }

    public static void register() {
        MightyStrengthVoidShatter.register();
        NeoForge.EVENT_BUS.addListener(MightyStrengthClient::hand);
        NeoForge.EVENT_BUS.addListener(MightyStrengthClient::world);
        NeoForge.EVENT_BUS.addListener(MightyStrengthAreaCracks::render);
        NeoForge.EVENT_BUS.addListener(MightyStrengthClient::tick);
        NeoForge.EVENT_BUS.addListener(MightyStrengthClient::freeze);
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut event) -> { VISUALS.clear(); MightyStrengthApproachView.clear(); MightyStrengthAreaCracks.clear(); MightyStrengthVoidShatter.clear(); lastClick = -100L; creditsPending = 0; });
    }

    /**
     * Returning true consumes the attack while the player is eligible or already holding. At most
     * one punch Action is sent per PUNCH_INTERVAL game ticks, and clicks in between are consumed
     * but not sent.
     */
    public static boolean interceptAttack() {
        var mc = Minecraft.getInstance();
        if (mc.player == null || !(MightyStrengthServer.eligible(mc.player) || active())) return false;
        long now = mc.level.getGameTime();
        if (now - lastClick >= MightyStrengthRules.PUNCH_INTERVAL) {
            lastClick = now;
            PacketDistributor.sendToServer(new MightyStrengthPayloads.Action(false));
        }
        return true;
    }

    public static boolean interceptUse() {
        if (!active()) return false;
        // During kind 5 the use is swallowed without telling the server.
        if (visual(Minecraft.getInstance().player.getId()).state.kind() == 5) return true;
        // Action(true) asks the server to release. The local Visual and crack state are dropped at
        // once rather than waiting for the server's kind 0.
        PacketDistributor.sendToServer(new MightyStrengthPayloads.Action(true));
        var p = Minecraft.getInstance().player;
        if (p != null) { VISUALS.remove(p.getId()); MightyStrengthApproachView.clear(); }
        MightyStrengthAreaCracks.clear();
        return true;
    }

    public static boolean suppressMining() {
        var p = Minecraft.getInstance().player;
        return p != null && (MightyStrengthServer.eligible(p) || active());
    }

    public static void receive(MightyStrengthPayloads.State state) {
        var mc = Minecraft.getInstance();
        // Kind 5 for the local owner also starts the void shatter, then falls through so the state
        // is stored like any other.
        if (state.kind() == 5 && mc.player != null && state.owner() == mc.player.getId())
            MightyStrengthVoidShatter.start(state);
        // Kind 4 never touches VISUALS. It ends any void shatter and, for the local owner, opens
        // the credits.
        if (state.kind() == 4) {
            MightyStrengthVoidShatter.clear();
            if (mc.player != null && mc.player.getId() == state.owner()) {
                MightyStrengthApproachView.clear();
                // tick() reopens the credits after 10 client ticks unless the screen's close
                // callback has already reset this counter.
                creditsPending = 10;
                mc.setScreen(credits());
            }
            return;
        }
        if (state.kind() == 0) {
            if (mc.player != null && state.owner() == mc.player.getId()) { MightyStrengthApproachView.clear(); MightyStrengthAreaCracks.clear(); MightyStrengthVoidShatter.clear(); }
            var old = VISUALS.get(state.owner());
            // If the hold had reached its required hits, the Visual is only marked released so the
            // final punch can finish; otherwise it is dropped at once.
            if (old != null && old.state.hits() >= old.state.required()) old.released = true;
            else VISUALS.remove(state.owner());
            return;
        }
        var previous = VISUALS.get(state.owner());
        // Fragments spawn only on the packet where hits first reaches required, compared with the
        // stored state, so repeated packets at or above the threshold don't spawn them again.
        if (state.kind() == 2 && state.hits() >= state.required()
                && (previous == null || previous.state.hits() < state.required())
                && mc.level != null && mc.level.getEntity(state.target()) instanceof LivingEntity target)
            MightyStrengthMobFragments.spawn(target);
        // A live Visual is kept, along with its pinTime and heldAnimationAge. A released or
        // missing one is replaced, which restarts the pin clip.
        var v = VISUALS.compute(state.owner(), (id, existing) ->
                existing != null && !existing.released ? existing : new Visual(state));
        // The punch replays only when the serial changed and hits rose. A new Visual already holds
        // this state, so it starts on pin rather than punch.
        if (state.serial() != v.state.serial() && state.hits() > v.state.hits()) v.punchTime = System.nanoTime();
        v.state = state;
    }

    private static WinScreen credits() {
        // Closing the screen cancels any pending reopen and returns to the game.
        return new WinScreen(true, () -> {
            creditsPending = 0;
            Minecraft.getInstance().setScreen(null);
        });
    }

    /**
     * Returns the first unreleased kind 2 Visual that targets this entity, and always null outside
     * the client level.
     */
    private static Visual heldVisual(LivingEntity entity) {
        if (!entity.level().isClientSide) return null;
        for (var v : VISUALS.values()) {
            if (!v.released && v.state.kind() == 2 && v.state.target() == entity.getId())
                return v;
        }
        return null;
    }

    /**
     * Pins the entity to the state's anchor, turns it toward the owner unless it is an
     * EnderDragon, and freezes its age. For an owner along +x (direction z = 0, x = 1) the yaw is
     * atan2(0, 1) - 90 = -90. The pitch comes out positive, looking down, when the owner's eyes
     * are lower.
     */
    public static boolean freezeEntity(LivingEntity entity) {
        var v = heldVisual(entity);
        if (v == null) return false;
        var anchor = new Vec3(v.state.x(), v.state.y(), v.state.z());
        entity.setPos(anchor);
        var owner = entity.level().getEntity(v.state.owner());
        if (owner != null && !(entity instanceof EnderDragon)) {
            var direction = owner.position().subtract(anchor);
            float yaw = (float) (Mth.atan2(direction.z, direction.x) * 180.0 / Math.PI) - 90f;
            entity.setYRot(yaw); entity.setYBodyRot(yaw); entity.setYHeadRot(yaw);
            entity.setXRot((float) (-Mth.atan2(owner.getEyeY() - entity.getEyeY(), direction.horizontalDistance()) * 180.0 / Math.PI));
        }
        if (v.heldAnimationAge < 0) v.heldAnimationAge = entity.tickCount;
        // Resetting tickCount every tick to the captured value keeps any age-driven animation
        // still.
        entity.tickCount = v.heldAnimationAge;
        MightyStrengthMotion.freeze(entity, anchor);
        return true;
    }

    public static Float heldAnimationAge(LivingEntity entity) {
        var v = heldVisual(entity);
        // Null when the entity isn't held; before the first freeze it falls back to the live
        // tickCount.
        return v == null ? null : (float) (v.heldAnimationAge < 0 ? entity.tickCount : v.heldAnimationAge);
    }

    /**
     * Cancels the normal client tick for held entities. hurtTime is still counted down so the hurt
     * tint fades.
     */
    private static void freeze(EntityTickEvent.Pre event) {
        if (!event.getEntity().level().isClientSide) return;
        if (event.getEntity() instanceof LivingEntity living && freezeEntity(living)) {
            if (living.hurtTime > 0) living.hurtTime--;
            event.setCanceled(true);
        }
    }

    private static void tick(ClientTickEvent.Post e) {
        var mc = Minecraft.getInstance();
        // With no level or player, all feature state is dropped.
        if (mc.level == null || mc.player == null) {
            MightyStrengthApproachView.clear();
            VISUALS.clear();
            MightyStrengthAreaCracks.clear();
            MightyStrengthVoidShatter.clear();
            return;
        }
        // A new level object means the stored ids no longer apply. AreaCracks is refreshed by the
        // update call at the end of this method.
        if (lastLevel != mc.level) {
            MightyStrengthApproachView.clear();
            VISUALS.clear();
            MightyStrengthVoidShatter.clear();
            lastLevel = mc.level;
            lastClick = -100L;
        }
        // Opens the credits again on the tick the counter reaches 0.
        if (creditsPending > 0 && --creditsPending == 0) mc.setScreen(credits());
        var local = VISUALS.get(mc.player.getId());
        // Losing eligibility drops the local hold; this runs before active() so a removed hold
        // doesn't lock movement.
        if (local != null && !MightyStrengthServer.eligible(mc.player)) {
            VISUALS.remove(mc.player.getId());
            MightyStrengthApproachView.clear();
        }
        // When active() is true, local is non-null. Motion, fall distance and input are zeroed,
        // and kinds 3 and 5 also snap the player back to the previous tick's position.
        if (active()) {
            mc.player.setDeltaMovement(Vec3.ZERO);
            mc.player.fallDistance = 0f;
            mc.player.input.forwardImpulse = 0f;
            mc.player.input.leftImpulse = 0f;
            mc.player.input.jumping = false;
            if (local.state.kind() == 3 || local.state.kind() == 5) mc.player.setPos(mc.player.xo, mc.player.yo, mc.player.zo);
        }
        // Drops entries whose owner entity is gone, and released entries 0.2 s after their punch.
        // A released entry that was never punched has since() = 100 and goes at once.
        VISUALS.entrySet().removeIf(entry -> mc.level.getEntity(entry.getKey()) == null
                || entry.getValue().released && Visual.since(entry.getValue().punchTime) >= 0.2f);
        MightyStrengthAreaCracks.update(VISUALS.get(mc.player.getId()));
    }

    /**
     * Builds a standalone arm plus its sleeve overlay from the 64x64 skin layout, 3 pixels wide
     * for slim skins and 4 otherwise. Right arms span x -3..1 (slim -2..1) and left arms -1..3
     * (slim -1..2).
     */
    private static ModelPart arm(boolean left, boolean slim) {
        var mesh = new MeshDefinition();
        int width = slim ? 3 : 4;
        float x = left ? -1f : (slim ? -2f : -3f);
        var arm = mesh.getRoot().addOrReplaceChild("arm", CubeListBuilder.create()
                .texOffs(left ? 32 : 40, left ? 48 : 16)
                .addBox(x, -2f, -2f, width, 12f, 4f), PartPose.ZERO);
        arm.addOrReplaceChild("sleeve", CubeListBuilder.create()
                .texOffs(left ? 48 : 40, left ? 48 : 32)
                .addBox(x, -2f, -2f, width, 12f, 4f, new CubeDeformation(0.25f)), PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64).bakeRoot().getChild("arm");
    }

    /**
     * Vanilla hand rendering is cancelled for both hands whenever the local player has any Visual,
     * released or not. Both arms are drawn once, during the main-hand pass.
     */
    private static void hand(RenderHandEvent event) {
        var localPlayer = Minecraft.getInstance().player;
        if (localPlayer == null || visual(localPlayer.getId()) == null) return;
        event.setCanceled(true);
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        var mc = Minecraft.getInstance();
        var player = mc.player;
        if (player.isInvisible()) return;
        // The four arm parts are baked on first use and then reused.
        if (rightArm == null) {
            rightArm = arm(false, false);
            leftArm = arm(true, false);
            rightSlim = arm(false, true);
            leftSlim = arm(true, true);
        }
        boolean slim = player.getSkin().model() == PlayerSkin.Model.SLIM;
        var v = visual(player.getId());
        var cameraFrame = MightyStrengthCamera.handFrame(v);
        var pose = event.getPoseStack();
        pose.pushPose();
        pose.mulPose(cameraFrame.handTransform());
        pose.translate(0.0, -1.65625, -0.15625);
        pose.scale(-1f, 1f, 1f);
        var vertices = event.getMultiBufferSource().getBuffer(RenderType.entityTranslucent(player.getSkin().texture()));
        for (boolean left : new boolean[]{true, false}) {
            pose.pushPose();
            var matrix = MightyStrengthAnimation.bone(cameraFrame.playback(), left ? "left_arm" : "right_arm");
            // The net effect of these steps keeps the bone's rotation, divides its translation by
            // 16 and flips Y.
            matrix.scale(0.0625f);
            matrix.m30(matrix.m30() / 16f).m31(matrix.m31() / 16f).m32(matrix.m32() / 16f);
            pose.mulPose(matrix);
            pose.scale(16f, -16f, 16f);
            var part = left ? (slim ? leftSlim : leftArm) : (slim ? rightSlim : rightArm);
            // The sleeve layer follows the player's skin customisation settings.
            part.getChild("sleeve").visible = player.isModelPartShown(left
                    ? PlayerModelPart.LEFT_SLEEVE : PlayerModelPart.RIGHT_SLEEVE);
            part.render(pose, vertices, event.getPackedLight(), OverlayTexture.NO_OVERLAY);
            pose.popPose();
        }
        pose.popPose();
    }

    /**
     * The stage goes straight into a vanilla destroy_stage file name, so it must name an existing
     * texture.
     */
    public static ResourceLocation crack(int stage) {
        return ResourceLocation.withDefaultNamespace("textures/block/destroy_stage_" + stage + ".png");
    }

    public static void renderEntityCracks(LivingEntity entity, EntityModel<?> model, PoseStack pose,
                                          MultiBufferSource buffer, int light) {
        // Every kind 2 Visual targeting this entity, released or not, draws the model again
        // through a crumbling decal. The texture mask skips faces whose UV area is fully
        // transparent.
        for (var v : VISUALS.values()) {
            if (v.state.kind() != 2 || v.state.target() != entity.getId()) continue;
            int stage = MightyStrengthRules.crackStage(v.state.hits(), v.state.required());
            if (stage < 0) continue;
            var renderer = Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(entity);
            var texture = renderer.getTextureLocation(entity);
            var decal = new SheetedDecalTextureGenerator(buffer.getBuffer(
                    RenderType.crumbling(crack(stage))), pose.last(), 1f);
            model.renderToBuffer(pose,
                    MightyStrengthCrackSurfaces.filter(decal, texture), light,
                    OverlayTexture.NO_OVERLAY);
        }
    }

    /**
     * Draws, after entities, a full-bright 2x2-block crack quad for each kind 3 Visual. It is
     * centred on the state position and faces the owner's eyes.
     */
    private static void world(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        var mc = Minecraft.getInstance();
        if (mc.level == null) return;
        var pose = event.getPoseStack();
        var camera = event.getCamera().getPosition();
        var buffers = mc.renderBuffers().bufferSource();
        for (var v : VISUALS.values()) {
            int stage = MightyStrengthRules.crackStage(v.state.hits(), v.state.required());
            if (v.state.kind() != 3 || stage < 0) continue;
            var center = new Vec3(v.state.x(), v.state.y(), v.state.z());
            var player = mc.level.getEntity(v.state.owner());
            if (player == null) continue;
            var normal = player.getEyePosition().subtract(center).normalize();
            var right = normal.cross(new Vec3(0, 1, 0));
            // When the owner is almost straight above or below, the cross product with world up
            // nearly vanishes, so the x axis is used instead.
            if (right.lengthSqr() < 0.01) right = new Vec3(1, 0, 0); else right = right.normalize();
            var up = right.cross(normal).normalize();
            var consumer = buffers.getBuffer(RenderType.entityTranslucent(crack(stage)));
            Vec3[] corners = {center.subtract(right).subtract(up), center.add(right).subtract(up),
                    center.add(right).add(up), center.subtract(right).add(up)};
            float[][] uv = {{0, 1}, {1, 1}, {1, 0}, {0, 0}};
            for (int i = 0; i < 4; i++) {
                // Vertices are positioned relative to the camera, since the pose stack is
                // camera-relative.
                var p = corners[i].subtract(camera);
                consumer.addVertex(pose.last(), (float) p.x, (float) p.y, (float) p.z)
                        .setColor(0xFFFFFFFF).setUv(uv[i][0], uv[i][1]).setOverlay(OverlayTexture.NO_OVERLAY)
                        .setLight(LightTexture.FULL_BRIGHT).setNormal(pose.last(), (float) normal.x, (float) normal.y, (float) normal.z);
            }
        }
    }
}
