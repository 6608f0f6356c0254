/*
 * Defines the Mighty Strength status effect, a beneficial effect with one fixed colour.
 */
package com.calrevio.armament.feature.mightystrength;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class MightyStrengthEffect extends MobEffect {
    public MightyStrengthEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xC94729);
    }
}
