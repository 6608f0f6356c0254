package com.calrevio.armament.mixin.mightystrength;

import com.calrevio.armament.feature.mightystrength.MightyStrengthClient;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Minecraft.class)
public abstract class MightyInputMixin {
    /**
     * The attack press goes to the hold first; a consumed press starts no vanilla attack.
     */
    @Inject(method = "startAttack", at = @At("HEAD"), cancellable = true)
    private void rzerosarmament$attack(CallbackInfoReturnable<Boolean> ci) {
        if (MightyStrengthClient.interceptAttack()) {
            ci.setReturnValue(false);
        }
    }

    /**
     * The use press goes to the hold first; a consumed press uses no item.
     */
    @Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
    private void rzerosarmament$use(CallbackInfo ci) {
        if (MightyStrengthClient.interceptUse()) {
            ci.cancel();
        }
    }

    /**
     * A held attack mines nothing while the power could start a hold.
     */
    @Inject(method = "continueAttack", at = @At("HEAD"), cancellable = true)
    private void rzerosarmament$mining(boolean leftClick, CallbackInfo ci) {
        if (leftClick && MightyStrengthClient.suppressMining()) {
            ci.cancel();
        }
    }
}
