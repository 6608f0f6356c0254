/*
 * Pure arithmetic and decisions for totem durability, used by TotemDurabilityFeature with plain
 * values.
 */
package com.calrevio.armament.feature.totemdurability;

import com.calrevio.armament.api.TotemUseContract;

final class TotemDurabilityRules {
    static final int DURABILITY_PER_LEVEL = 16;
    static final int UNBREAKING_MAX_LEVEL = 3;

    private TotemDurabilityRules() {
    }

    static int maxDurability(int unbreakingLevel) {
        // Unbreaking is clamped to 0..3 at 16 points per level: level 5 gives 48 and level 0 gives
        // 0, meaning no durability.
        int effectiveLevel = Math.max(0, Math.min(unbreakingLevel, UNBREAKING_MAX_LEVEL));
        return effectiveLevel * DURABILITY_PER_LEVEL;
    }

    static UsePlan planUse(int currentDamage, int maxDamage) {
        // Without durability the plan is damage 0 and the stack is not kept.
        if (maxDamage <= 0) {
            return new UsePlan(0, false);
        }

        int nextDamage = Math.min(Math.max(0, currentDamage) + 1, maxDamage);
        // The stack survives only while the new damage stays below max; e.g. max 16 at damage 15
        // gives 16, not kept.
        return new UsePlan(nextDamage, nextDamage < maxDamage);
    }

    /**
     * +1 undoes vanilla's shrink for a kept stack, -1 consumes one item when nothing else will,
     * and 0 covers the cases where the two already agree.
     */
    static int stackCountAdjustment(boolean preservesStack, boolean vanillaWillShrinkStack) {
        if (preservesStack && vanillaWillShrinkStack) {
            return 1;
        }
        if (!preservesStack && !vanillaWillShrinkStack) {
            return -1;
        }
        return 0;
    }

    static boolean handlesVanillaUse(boolean hasSelfDetonation) {
        return !hasSelfDetonation;
    }

    static TotemUseContract.Retention retention(
            int maxDurability, int afterglowLevel, boolean durabilityPreserves) {
        // AFTERGLOW wins whenever the enchantment is present, even with no Unbreaking and so no
        // durability.
        if (afterglowLevel > 0) {
            return TotemUseContract.Retention.AFTERGLOW;
        }
        if (maxDurability > 0) {
            return durabilityPreserves
                    ? TotemUseContract.Retention.DURABILITY
                    : TotemUseContract.Retention.CONSUMED;
        }
        return TotemUseContract.Retention.CONSUMED;
    }

    record UsePlan(int nextDamage, boolean preservesStack) {
    }
}
