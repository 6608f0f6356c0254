/*
 * Pushes the first-person camera forward after normal setup while a player in a riptide spin
 * attack rides a boat with positive riptide ticks. It runs at TAIL so the shadowed move shifts the
 * camera that setup has already placed, along its own view.
 */
package com.calrevio.armament.mixin.client;

import com.calrevio.armament.feature.boatenchant.BoatStateAccess;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class BoatRiptideCameraMixin {
    @Shadow
    protected abstract void move(float forwards, float up, float side);

    @Inject(method = "setup", at = @At("TAIL"))
    private void rzerosarmament$clearSpinningBoatFromView(
            BlockGetter level,
            Entity entity,
            boolean thirdPerson,
            boolean thirdPersonReverse,
            float partialTick,
            CallbackInfo info) {
        // Checks short-circuit in order, so the boat cast runs only on a Boat. Any failed check,
        // third-person view included, leaves the camera unchanged.
        if (thirdPerson
                || !(entity instanceof Player player)
                || !player.isAutoSpinAttack()
                || !(player.getVehicle() instanceof Boat boat)
                || ((BoatStateAccess) boat).rzerosarmament$getRiptideTicks() <= 0) {
            return;
        }
        move(0.45F, 0.0F, 0.0F);
    }
}
