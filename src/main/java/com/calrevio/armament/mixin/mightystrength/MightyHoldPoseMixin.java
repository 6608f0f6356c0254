/*
 * Lets other code halt a living entity's motion smoothing at once, through the
 * MightyStrengthMotion.Interpolation interface this mixin adds to LivingEntity.
 */
package com.calrevio.armament.mixin.mightystrength;

import com.calrevio.armament.feature.mightystrength.MightyStrengthMotion;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(LivingEntity.class)
public abstract class MightyHoldPoseMixin implements MightyStrengthMotion.Interpolation {
    @Shadow
    protected int lerpSteps;

    @Shadow
    protected int lerpHeadSteps;

    @Shadow
    protected float animStep;

    @Shadow
    protected float animStepO;

    @Shadow
    protected float run;

    @Shadow
    protected float oRun;

    @Override
    public void rzerosarmament$clearHeldInterpolation() {
        lerpSteps = 0;
        lerpHeadSteps = 0;
        // Setting the previous walk step to the current one and zeroing run and oRun leaves
        // nothing to blend between frames.
        animStepO = animStep;
        run = 0.0F;
        oRun = 0.0F;
    }
}
