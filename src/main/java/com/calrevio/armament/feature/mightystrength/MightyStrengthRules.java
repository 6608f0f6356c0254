package com.calrevio.armament.feature.mightystrength;

public final class MightyStrengthRules {
    public static final int PUNCH_INTERVAL = 4;
    public static final int VOID_SHATTER_TICKS = 20;

    private MightyStrengthRules() {
    }

    /** Sorts a block hardness into a band; -1 means the block is out of reach. */
    public static int hardnessBand(float destroySpeed, int effectLevel) {
        // A destroy speed of -1 marks an unbreakable block. Only level 2 and above can reach it,
        // as band 3.
        if (destroySpeed == -1.0F) {
            return effectLevel >= 2 ? 3 : -1; // unbreakable block
        }
        // The negated test also rejects zero, negative values and NaN.
        if (!(destroySpeed > 0.0F)) {
            return -1;
        }
        if (destroySpeed >= 30.0F) {
            return 2;
        }
        // At level 2 and above, every block below hardness 30 falls into the easiest band.
        if (effectLevel >= 2 || destroySpeed < 1.5F) {
            return 0;
        }
        return 1;
    }

    /** Zero denotes a medium that the Mighty Strength power must not alter. */
    public static int blockHits(float destroySpeed, int effectLevel) {
        return switch (hardnessBand(destroySpeed, effectLevel)) {
            case 0 -> 4;
            case 1 -> 6;
            case 2 -> effectLevel >= 2 ? 6 : 11;
            case 3 -> 11;
            default -> 0;
        };
    }

    /** Entity tiers are max-health bands; level 2 and above lowers the upper two tiers. */
    public static int entityHits(float maxHealth, int effectLevel) {
        if (maxHealth <= 10.0F) {
            return 4;
        }
        if (maxHealth <= 30.0F) {
            return effectLevel >= 2 ? 4 : 6;
        }
        return effectLevel >= 2 ? 6 : 11;
    }

    /** Crack overlay stage for a partly broken target, or -1 when none is shown. */
    public static int crackStage(int hits, int required) {
        if (hits <= 0 || hits >= required) {
            return -1;
        }
        return switch (required) {
            // Required 4 gives stages 2, 5, 8, and required 6 gives 1, 3, 5, 7, 9. Required 11
            // gives 0 through 9.
            case 4 -> hits * 3 - 1;
            case 6 -> hits * 2 - 1;
            default -> hits - 1;
        };
    }

    public static boolean canPunch(long gameTime, long lastPunchTick) {
        // With an interval of 4, a punch at tick 100 allows the next one at tick 104.
        return gameTime - lastPunchTick >= PUNCH_INTERVAL;
    }
}
