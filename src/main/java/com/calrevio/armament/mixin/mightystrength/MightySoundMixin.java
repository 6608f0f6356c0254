/*
 * Adds two behaviors to every living entity. On the server, it vetoes random teleports while
 * MightyStrengthServer.controlled reports the entity as controlled. It also exposes the protected
 * hurt-sound method through MightyStrengthSoundAccess.
 */
package com.calrevio.armament.mixin.mightystrength;

import com.calrevio.armament.feature.mightystrength.MightyStrengthServer;
import com.calrevio.armament.feature.mightystrength.MightyStrengthSoundAccess;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class MightySoundMixin implements MightyStrengthSoundAccess {
    @Inject(method = "randomTeleport", at = @At("HEAD"), cancellable = true)
    private void mightyNoTeleport(
            double x,
            double y,
            double z,
            boolean broadcast,
            CallbackInfoReturnable<Boolean> ci) {
        // The client check short-circuits first, so the server query never runs on the client.
        // Returning false at HEAD skips the teleport and reports it as failed.
        if (!((LivingEntity) (Object) this).level().isClientSide
                && MightyStrengthServer.controlled((LivingEntity) (Object) this)) {
            ci.setReturnValue(false);
        }
    }

    @Shadow
    protected abstract void playHurtSound(DamageSource source);

    @Override
    public void rzerosarmament$playHurtSound(DamageSource source) {
        playHurtSound(source);
    }
}
