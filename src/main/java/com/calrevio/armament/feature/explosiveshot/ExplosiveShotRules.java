/*
 * Boolean rules for explosive shot: arm only if the trident is enchanted and not yet triggered,
 * and explode only when pending and collision handling is done.
 */
package com.calrevio.armament.feature.explosiveshot;

final class ExplosiveShotRules {
    static final float CREEPER_EXPLOSION_RADIUS = 3.0F;

    private ExplosiveShotRules() {
    }

    static boolean shouldExplode(boolean enchanted, boolean alreadyTriggered) {
        return enchanted && !alreadyTriggered;
    }

    static boolean shouldExecutePendingExplosion(boolean pending, boolean collisionProcessingComplete) {
        return pending && collisionProcessingComplete;
    }
}
