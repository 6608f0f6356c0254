package com.calrevio.armament.feature.mightystrength;

import net.minecraft.world.damagesource.DamageSource;

/** Lets a living entity play its hurt sound for a given damage source. */
public interface MightyStrengthSoundAccess {
    /**
     * Every held LivingEntity must implement this; punches call it through a cast.
     */
    void rzerosarmament$playHurtSound(DamageSource source);
}
