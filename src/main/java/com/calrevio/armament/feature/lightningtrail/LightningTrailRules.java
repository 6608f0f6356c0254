package com.calrevio.armament.feature.lightningtrail;

import java.util.UUID;

/**
 * Headless policy for Lightning Trail's flight cadence and safety checks.
 */
final class LightningTrailRules {
    /** Fire placement and fire ignition are opt-in. */
    static final boolean CREATES_FIRE_BY_DEFAULT = false;

    private static final int FIRST_STRIKE_TICK = 1;
    private static final int CYCLE_TICKS = 5;
    private static final int SECOND_STRIKE_OFFSET = 2;

    private LightningTrailRules() {
    }

    /**
     * Gates strikes by flight age and movement. Each five-tick cycle yields two strikes.
     *
     * @return {@code true} when the trident is both in its cadence
     *         and actually moving
     */
    static boolean shouldStrike(int flightAgeTicks, double movementSquared) {
        // A non-positive age or a trident with no movement never strikes.
        if (flightAgeTicks < FIRST_STRIKE_TICK || movementSquared <= 0.0D) {
            return false;
        }

        // Offsets 0 and 2 in each five-tick cycle give strikes at ages 1, 3, 6, 8, 11, 13 and so
        // on.
        int cycleOffset = (flightAgeTicks - FIRST_STRIKE_TICK) % CYCLE_TICKS;
        return cycleOffset == 0 || cycleOffset == SECOND_STRIKE_OFFSET;
    }

    /**
     * Only a trident without Loyalty ends its trail on impact.
     *
     * @param loyaltyLevel enchantment level on the thrown item
     * @return {@code true} when the trail should be consumed by this impact
     */
    static boolean shouldStopAfterImpact(int loyaltyLevel) {
        // Zero or negative levels count as no Loyalty.
        return loyaltyLevel <= 0;
    }

    /**
     * Riptide uses the player's auto-spin state rather than the ability to initiate Riptide.
     *
     * @return {@code true} while a Riptide spin is active and
     *         the stack carries both Riptide and Lightning Trail
     */
    static boolean shouldStrikeDuringRiptide(boolean autoSpinAttack, int riptideLevel, int lightningTrailLevel) {
        // All three conditions are required. Riptide or Lightning Trail alone does not strike.
        return autoSpinAttack && riptideLevel > 0 && lightningTrailLevel > 0;
    }

    /**
     * Keeps non-fire trail strikes from changing the target's fire ticks.
     *
     * @param firePermitted whether this source may create or ignite fire
     * @param before fire ticks before thunderHit()
     * @param after fire ticks after thunderHit()
     * @return the remaining fire ticks to apply
     */
    static int fireTicksAfterStrike(boolean firePermitted, int before, int after) {
        // Sources that permit fire keep thunderHit's result. Otherwise the value from before the
        // strike is restored.
        return firePermitted ? after : before;
    }

    /**
     * @return {@code true} exactly when a non-null owner id matches the struck entity
     */
    static boolean isProtectedOwner(UUID ownerId, UUID targetId) {
        // A null owner protects no one.
        return ownerId != null && ownerId.equals(targetId);
    }
}
