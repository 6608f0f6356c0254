/*
 * Rewrites the camera after vanilla setup in two stages. When MightyStrengthApproachView returns
 * an approach pose, it replaces position and rotation outright. The MightyStrengthCamera frame is
 * then layered on top of the resulting camera state: it offsets the position in the camera's own
 * orientation and composes an extra local rotation. Both stages turn a quaternion into yaw, pitch
 * and roll through MightyStrengthCamera.angles, with the current yaw as reference.
 */
package com.calrevio.armament.mixin.mightystrength;

import com.calrevio.armament.feature.mightystrength.MightyStrengthApproachView;
import com.calrevio.armament.feature.mightystrength.MightyStrengthCamera;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class MightyCameraMixin {
    @Shadow
    protected abstract void setPosition(Vec3 position);

    @Shadow
    protected abstract void setRotation(float yaw, float pitch, float roll);

    @Inject(method = "setup", at = @At("TAIL"))
    private void mightyPunchCamera(
            BlockGetter level,
            Entity entity,
            boolean detached,
            boolean reverse,
            float partial,
            CallbackInfo ci) {
        Camera camera = (Camera) (Object) this;
        MightyStrengthApproachView.Pose approach = MightyStrengthApproachView.frame(entity, detached);
        if (approach != null) {
            setPosition(approach.eye());
            MightyStrengthCamera.Angles approachAngles =
                    MightyStrengthCamera.angles(approach.rotation(), camera.getYRot());
            setRotation(approachAngles.yaw(), approachAngles.pitch(), approachAngles.roll());
        }

        MightyStrengthCamera.Frame frame = MightyStrengthCamera.begin(entity, detached);
        // A zero offset plus an identity quaternion means no effect. The comparison is exact, so
        // any tiny nonzero value still goes through.
        if (frame.offset().equals(Vec3.ZERO) && frame.rotation().equals(new Quaternionf())) {
            return;
        }
        // Copied because JOML mul changes its receiver. Multiplying camera.rotation() directly
        // would alter the camera's own quaternion.
        Quaternionf base = new Quaternionf(camera.rotation());
        setPosition(camera.getPosition().add(frame.worldOffset(base)));
        MightyStrengthCamera.Angles angles = MightyStrengthCamera.angles(base.mul(frame.rotation()), camera.getYRot());
        setRotation(angles.yaw(), angles.pitch(), angles.roll());
    }
}
