package com.calrevio.armament.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.calrevio.armament.feature.boatenchant.BoatRiptideView;
import com.calrevio.armament.feature.boatenchant.BoatStateAccess;
import com.calrevio.armament.feature.boatenchant.SubmarinePitch;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.BoatRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Two model-side effects of the boat enchants, in one mixin.
 *
 * <p><b>Spin.</b> While the boat is riptiding, the hull is hidden for the local player
 * riding it in first person (as decided by {@link BoatRiptideView}); otherwise the hull
 * is spun around the rider's seat, following the rider's body yaw and pitch.
 *
 * <p><b>Submarines.</b> While the boat's position is in water, the model is tilted around
 * its horizontal axis by the rider's effective pitch. Above water a negative pitch is
 * clamped to level. The pivot is the seat offset, so the hull tilts around where the
 * rider sits.
 *
 * <p>The hull-hide cancels {@code render} at HEAD, so when the hull is hidden the motion
 * code never runs.
 */
@Mixin(BoatRenderer.class)
public abstract class BoatRendererMixin {

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void rzerosarmament$hideOwnSpinningHull(final Boat boat, final float entityYaw,
            final float partialTicks, final PoseStack poseStack,
            final MultiBufferSource buffer, final int packedLight, final CallbackInfo ci) {
        final Minecraft mc = Minecraft.getInstance();
        if (BoatRiptideView.active(
                mc.options.getCameraType().isFirstPerson(),
                mc.getCameraEntity() instanceof final Player rider && rider.getVehicle() == boat,
                ((BoatStateAccess) boat).rzerosarmament$getRiptideTicks())) {
            // Cancelling at HEAD also skips the motion injection below.
            ci.cancel();
        }
    }

    @Inject(
            method = "render",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/mojang/blaze3d/vertex/PoseStack;mulPose(Lorg/joml/Quaternionf;)V",
                    ordinal = 0,
                    shift = At.Shift.AFTER))
    private void rzerosarmament$renderBoatEnchantMotion(final Boat boat, final float entityYaw,
            final float partialTicks, final PoseStack poseStack,
            final MultiBufferSource buffer, final int packedLight, final CallbackInfo ci) {
        final BoatStateAccess acc = (BoatStateAccess) boat;
        // Only a player controller drives either effect.
        if (!(boat.getControllingPassenger() instanceof final Player rider)) return;
        final boolean spinning = acc.rzerosarmament$getRiptideTicks() > 0 && rider.isAutoSpinAttack();
        float submarinePitch = 0f;
        if (acc.rzerosarmament$isSubmarine()
                && boat.level().getFluidState(BlockPos.containing(boat.position()))
                        .is(FluidTags.WATER)) {
            submarinePitch = SubmarinePitch.effectiveDegrees(rider.getViewXRot(partialTicks));
            // Not fully under water: a negative pitch is clamped to level.
            if (!boat.isUnderWater() && submarinePitch < 0f) {
                submarinePitch = 0f;
            }
        }
        // Below 0.01 degrees and not spinning, nothing would visibly rotate, so the pivot work is
        // skipped.
        if (!spinning && Math.abs(submarinePitch) < 0.01f) return;
        final Vec3 ridePos = boat.getPassengerRidingPosition(rider).subtract(boat.position());
        final float boatAngle = (float) Math.toRadians(180f - entityYaw);
        // The injection runs after the first mulPose in render, so the pose is already turned by
        // the boat's facing. Rotating the world-space seat offset by -boatAngle brings it into
        // that frame.
        final Vector3f pivot = new Vector3f((float) ridePos.x, (float) ridePos.y - 0.375f, (float) ridePos.z)
                .rotateY(-boatAngle);
        poseStack.translate(pivot.x, pivot.y, pivot.z);
        // Spinning takes precedence, and submarine pitch is not applied on top of it.
        if (spinning) {
            // Each tick adds 75 degrees, so 24 ticks are 1800 degrees, exactly five turns. The
            // modulo keeps the value small without a visible jump.
            final float spin = rider.tickCount % 24 + partialTicks;
            final float bodyYaw = Mth.rotLerp(partialTicks, rider.yBodyRotO, rider.yBodyRot);
            // Taken relative to entityYaw because the boat's own yaw is already applied, so the
            // hull ends up following the rider's body yaw.
            poseStack.mulPose(Axis.YP.rotationDegrees(entityYaw - bodyYaw));
            poseStack.mulPose(Axis.XP.rotationDegrees(-90f - rider.getXRot()));
            poseStack.mulPose(Axis.YP.rotationDegrees(-spin * 75f));
        } else if (Math.abs(submarinePitch) >= 0.01f) {
            // Submarine pitch: rotate around the model-local X axis (perpendicular to the
            // boat's horizontal facing direction).
            poseStack.mulPose(Axis.XP.rotationDegrees(-submarinePitch));
        }
        poseStack.translate(-pivot.x, -pivot.y, -pivot.z);
    }
}
