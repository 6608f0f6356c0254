package com.calrevio.armament.feature.mightystrength;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.Vec3;

public final class MightyStrengthMotion {
    private MightyStrengthMotion() {
    }

    /**
     * Pins the entity at the anchor with no motion, input or animation. It only holds for the tick
     * it is called in.
     */
    public static void freeze(LivingEntity entity, Vec3 anchor) {
        entity.setPos(anchor);
        entity.setDeltaMovement(Vec3.ZERO);
        // Clearing the fall distance keeps a held entity from taking fall damage once it is let
        // go.
        entity.fallDistance = 0.0F;
        entity.setJumping(false);
        entity.xxa = 0.0F;
        entity.yya = 0.0F;
        entity.zza = 0.0F;
        entity.setSpeed(0.0F);

        // Match the previous position and rotations to the current ones so nothing
        // interpolates between ticks.
        entity.setOldPosAndRot();
        entity.yBodyRotO = entity.yBodyRot;
        entity.yHeadRotO = entity.yHeadRot;

        // Stop walking and attack animations.
        entity.walkAnimation.setSpeed(0.0F);
        entity.walkAnimation.update(0.0F, 1.0F);
        entity.swinging = false;
        entity.swingTime = 0;
        entity.attackAnim = 0.0F;
        entity.oAttackAnim = 0.0F;

        ((Interpolation) entity).rzerosarmament$clearHeldInterpolation();
        if (entity instanceof EnderDragon dragon) {
            // Keep the wings from interpolating between flap values.
            dragon.oFlapTime = dragon.flapTime;
        }
    }

    public interface Interpolation {
        void rzerosarmament$clearHeldInterpolation();
    }
}
