/*
 * Effects are preserved only when the stack was preserved and the vanilla rescue still runs.
 */
package com.calrevio.armament.common.totem;

final class TotemEffectPreservationRules {
    private TotemEffectPreservationRules() {
    }

    static boolean shouldPreserve(boolean stackPreserved, boolean vanillaRescueContinues) {
        return stackPreserved && vanillaRescueContinues;
    }
}
