/*
 * Drops incoming movement and head-turn interpolation for any living entity that
 * MightyStrengthClient.freezeEntity reports as frozen, so new position and rotation targets are
 * never stored.
 */
package com.calrevio.armament.mixin.mightystrength;

import com.calrevio.armament.feature.mightystrength.MightyStrengthClient;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class MightyEntityInterpolationMixin {
    /**
     * Cancelling at HEAD skips the whole vanilla method, so the target and step count are
     * discarded, not deferred.
     */
    @Inject(method = "lerpTo", at = @At("HEAD"), cancellable = true)
    private void mightyLockedMovement(
            double x,
            double y,
            double z,
            float yaw,
            float pitch,
            int steps,
            CallbackInfo ci) {
        if (MightyStrengthClient.freezeEntity((LivingEntity) (Object) this)) {
            ci.cancel();
        }
    }

    @Inject(method = "lerpHeadTo", at = @At("HEAD"), cancellable = true)
    private void mightyLockedHead(float yaw, int steps, CallbackInfo ci) {
        if (MightyStrengthClient.freezeEntity((LivingEntity) (Object) this)) {
            ci.cancel();
        }
    }
}
