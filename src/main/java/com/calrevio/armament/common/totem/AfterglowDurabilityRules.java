/*
 * Scales item damage onto a maximum that grows with the unbreaking level, keeping the same worn
 * fraction when the maximum changes.
 */
package com.calrevio.armament.common.totem;

public final class AfterglowDurabilityRules {
    private static final int BASE_MAX_DAMAGE = 128;

    private AfterglowDurabilityRules() {
    }

    public static int maxDamage(int unbreakingLevel) {
        // Negative levels count as zero, so level 0 gives 128 and level 1 gives 128 × 4 = 512.
        return BASE_MAX_DAMAGE * (1 + Math.max(0, unbreakingLevel) * 3);
    }

    public static int initialDamage(int oldDamage, int oldMaxDamage, int unbreakingLevel) {
        if (oldMaxDamage <= 0) {
            return 0;
        }

        int clampedOldDamage = Math.max(0, Math.min(oldDamage, oldMaxDamage));
        // Multiplying in long avoids int overflow before dividing. For example, damage 50 of 100
        // at level 1 becomes 50 × 512 / 100 = 256.
        return (int) ((long) clampedOldDamage * maxDamage(unbreakingLevel) / oldMaxDamage);
    }
}
