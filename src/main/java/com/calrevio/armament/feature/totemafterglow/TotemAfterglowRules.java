/*
 * Pure arithmetic and predicates for the afterglow feature, taking plain values so
 * TotemAfterglowFeature decides with no game objects here.
 */
package com.calrevio.armament.feature.totemafterglow;

final class TotemAfterglowRules {
    private TotemAfterglowRules() {
    }

    static int nextDamage(int currentDamage, int maxDamage) {
        // Negative damage counts as 0 and the result is capped at max; e.g. (-3, 5) gives 1 and
        // (7, 5) gives 5.
        return Math.min(Math.max(0, currentDamage) + 1, maxDamage);
    }

    static boolean isExhausted(int damage, int maxDamage) {
        return damage >= maxDamage;
    }

    static boolean mustDieForRemoval(boolean activationTracked, boolean ownedTotemInOffhand) {
        return activationTracked && !ownedTotemInOffhand;
    }

    static boolean rescuesInitialDeath(boolean newlyActivated, boolean ownedTotemInOffhand) {
        return newlyActivated && ownedTotemInOffhand;
    }

    static boolean absorbsFatalDamage(boolean ownedTotemInOffhand, float health, float absorption, float damage) {
        // Fatal means damage reaches health plus absorption; zero or negative damage is never
        // absorbed.
        return ownedTotemInOffhand && damage > 0.0F && damage >= health + absorption;
    }
}
