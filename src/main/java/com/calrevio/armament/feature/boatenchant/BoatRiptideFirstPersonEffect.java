/*
 * Draws the trident spin-attack texture as a swirling tunnel around the first-person camera while
 * the ridden boat has riptide ticks, and widens the field of view. tick eases a shared intensity
 * toward 1 or 0 on each client tick and keeps the previous value, so fov can interpolate by
 * partial tick. render builds three nested shells from BoatRiptideView. Each shell is a 48-sided
 * tube split into scrolling texture bands, with four depth steps per band and one quad per side
 * and step. register must run once to hook all three handlers on the NeoForge event bus.
 */
package com.calrevio.armament.feature.boatenchant;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.SpinAttackEffectLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.vehicle.Boat;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class BoatRiptideFirstPersonEffect {
    /**
     * SIDES is the number of segments around the tube, TEXTURE_REPEATS the number of texture
     * copies along its length, and CURVE_STEPS the number of slices per copy that follow the
     * flaring radius and twist.
     */
    private static final int SIDES = 48;
    private static final int TEXTURE_REPEATS = 3;
    private static final int CURVE_STEPS = 4;

    /**
     * Intensity from the previous and the current tick; fov interpolates between the two.
     */
    private static float oldIntensity;
    private static float intensity;

    private BoatRiptideFirstPersonEffect() {}

    public static void register() {
        // The render handler runs at lowest priority and still receives the event when another
        // listener has cancelled it.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, BoatRiptideFirstPersonEffect::render);
        NeoForge.EVENT_BUS.addListener(BoatRiptideFirstPersonEffect::tick);
        NeoForge.EVENT_BUS.addListener(BoatRiptideFirstPersonEffect::fov);
    }

    /**
     * True only when the camera is the local player in first person, riding a boat whose riptide
     * ticks are positive.
     */
    private static boolean active() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.player != null
                && minecraft.getCameraEntity() == minecraft.player
                && minecraft.player.getVehicle() instanceof Boat boat
                && BoatRiptideView.active(minecraft.options.getCameraType().isFirstPerson(), true,
                        ((BoatStateAccess) boat).rzerosarmament$getRiptideTicks());
    }

    private static void tick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) {
            intensity = 0.0F;
            oldIntensity = 0.0F;
            return;
        }
        oldIntensity = intensity;
        // Ease the effect toward fully on or fully off each tick.
        intensity += ((active() ? 1 : 0) - intensity) * 0.35F;
        // Tiny remainders snap to zero so the FOV change ends completely.
        if (intensity < 0.001F) {
            intensity = 0.0F;
            oldIntensity = 0.0F;
        }
    }

    private static void fov(ViewportEvent.ComputeFov event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Only the configured FOV is adjusted, in first person, and not while scoping.
        if (!event.usedConfiguredFov() || minecraft.player == null
                || minecraft.getCameraEntity() != minecraft.player
                || !minecraft.options.getCameraType().isFirstPerson() || minecraft.player.isScoping()) {
            return;
        }

        float alpha = Mth.lerp((float) event.getPartialTick(), oldIntensity, intensity);
        if (alpha > 0.0F) {
            event.setFOV(BoatRiptideView.expandedFov(
                    event.getFOV(),
                    alpha,
                    minecraft.options.fovEffectScale().get()));
        }
    }

    private static void render(RenderHandEvent event) {
        // The main-hand event is used so the tunnel is drawn once per frame.
        if (event.getHand() != InteractionHand.MAIN_HAND || !active()) return;

        LocalPlayer player = Minecraft.getInstance().player;
        PoseStack poses = event.getPoseStack();
        VertexConsumer vertices = event.getMultiBufferSource().getBuffer(
                RenderType.entityTranslucent(SpinAttackEffectLayer.TEXTURE));
        float age = player.tickCount + event.getPartialTick();

        for (int layer = 0; layer < 3; layer++) {
            BoatRiptideView.Shell shell = BoatRiptideView.shell(layer);
            poses.pushPose();
            // Each shell spins at its own rate, offset by 37 degrees per layer.
            poses.mulPose(Axis.ZP.rotationDegrees(age * shell.degreesPerTick() + layer * 37));
            float scroll = age * 0.0235F;
            // phase is the fractional part of scroll. The texture slides one band along the tube
            // about every 42.6 ticks (1 / 0.0235).
            float phase = scroll - (float) Math.floor(scroll);

            // Starting at band -1 covers the partial band that phase pushes in at the near end.
            // Clamping to 0..1 and skipping empty ranges trims bands to the tube. For example,
            // phase 0.5 gives band -1 the range 0..0.1667 and band 2 the range 0.8333..1.
            for (int band = -1; band < TEXTURE_REPEATS; band++) {
                float nearV = Math.max(0.0F, (band + phase) / TEXTURE_REPEATS);
                float farV = Math.min(1.0F, (band + phase + 1.0F) / TEXTURE_REPEATS);
                if (farV <= nearV) continue;

                for (int step = 0; step < CURVE_STEPS; step++) {
                    float t0 = nearV + (farV - nearV) * step / CURVE_STEPS;
                    float t1 = nearV + (farV - nearV) * (step + 1) / CURVE_STEPS;
                    // t runs from 0 at the near end to 1 at the far end. Depth goes linearly from
                    // nearDepth to frontDepth and is drawn along negative z, in front of the
                    // camera.
                    float depth0 = shell.nearDepth() + (shell.frontDepth() - shell.nearDepth()) * t0;
                    float depth1 = shell.nearDepth() + (shell.frontDepth() - shell.nearDepth()) * t1;
                    float radius0 = BoatRiptideView.radiusAt(shell, t0);
                    float radius1 = BoatRiptideView.radiusAt(shell, t1);
                    float twist0 = (float) Math.toRadians(BoatRiptideView.twistAt(t0));
                    float twist1 = (float) Math.toRadians(BoatRiptideView.twistAt(t1));
                    // Position within the band maps to 0.25..0.75 of the texture, so each band
                    // shows the middle half of the texture.
                    float v0 = 0.25F + 0.5F * Math.clamp(t0 * TEXTURE_REPEATS - phase - band, 0.0F, 1.0F);
                    float v1 = 0.25F + 0.5F * Math.clamp(t1 * TEXTURE_REPEATS - phase - band, 0.0F, 1.0F);
                    // Fade the shell out toward its far end.
                    int alpha0 = (int) (shell.alpha() * Math.min(1.0F, (1.0F - t0) / 0.12F));
                    // The shell keeps full alpha up to t = 0.88; at t = 0.94 the factor is 0.5.
                    int alpha1 = (int) (shell.alpha() * Math.min(1.0F, (1.0F - t1) / 0.12F));

                    for (int side = 0; side < SIDES; side++) {
                        double angle0 = side * Math.PI * 2.0 / SIDES;
                        double angle1 = (side + 1) * Math.PI * 2.0 / SIDES;
                        float u0 = side / (float) SIDES;
                        float u1 = (side + 1) / (float) SIDES;
                        // The normal points inward toward the tube axis, at the mid angle of the
                        // quad.
                        float normalX = -(float) Math.cos((angle0 + angle1 + twist0 + twist1) / 2.0);
                        float normalY = -(float) Math.sin((angle0 + angle1 + twist0 + twist1) / 2.0);

                        // The corners are both angles on the near ring, then both on the far ring.
                        // Each ring is rotated by its own twist, so the quads spiral.
                        vertex(vertices, poses, (float) Math.cos(angle0 + twist0) * radius0,
                                (float) Math.sin(angle0 + twist0) * radius0, -depth0, u0, v0, alpha0, normalX, normalY);
                        vertex(vertices, poses, (float) Math.cos(angle1 + twist0) * radius0,
                                (float) Math.sin(angle1 + twist0) * radius0, -depth0, u1, v0, alpha0, normalX, normalY);
                        vertex(vertices, poses, (float) Math.cos(angle1 + twist1) * radius1,
                                (float) Math.sin(angle1 + twist1) * radius1, -depth1, u1, v1, alpha1, normalX, normalY);
                        vertex(vertices, poses, (float) Math.cos(angle0 + twist1) * radius1,
                                (float) Math.sin(angle0 + twist1) * radius1, -depth1, u0, v1, alpha1, normalX, normalY);
                    }
                }
            }
            poses.popPose();
        }
    }

    /**
     * Writes one full-bright, untinted vertex with the given alpha; the normal is transformed by
     * the current pose.
     */
    private static void vertex(VertexConsumer vertices, PoseStack poses, float x, float y, float z,
            float u, float v, int alpha, float normalX, float normalY) {
        vertices.addVertex(poses.last(), x, y, z)
                .setColor(255, 255, 255, alpha)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT)
                .setNormal(poses.last(), normalX, normalY, 0.0F);
    }
}
