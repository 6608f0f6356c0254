/*
 * Holds the tick arithmetic for the lightning countdown as small pure functions, with all of its
 * timings and its radius as constants.
 */
package com.calrevio.armament.feature.totemlightning;

final class TotemLightningRules {
    static final int TRIBULATION_INTERVAL = 2;
    static final int TRIBULATION_DURATION = 300;
    static final int AFTERGLOW_EXTENSION_INTERVAL = 100;
    static final int AFTERGLOW_EXTENSION_DURATION = 100;
    static final double TRIBULATION_RADIUS = 2.0D;

    private TotemLightningRules() {
    }

    static boolean isDue(long gameTime, int interval) {
        return gameTime % interval == 0L;
    }

    static int advanceTribulation(int remainingTicks) {
        return remainingTicks - TRIBULATION_INTERVAL;
    }

    static boolean shouldExtendForAfterglow(int activeTicks) {
        // Zero is excluded, so the first extension happens at tick 100, then at 200, and so on.
        return activeTicks > 0 && activeTicks % AFTERGLOW_EXTENSION_INTERVAL == 0;
    }

    static int extendTribulation(int remainingTicks) {
        return remainingTicks + AFTERGLOW_EXTENSION_DURATION;
    }

    static boolean hasExpired(int remainingTicks) {
        return remainingTicks < 0;
    }

    static boolean isWithinTribulationRadius(double dx, double dz) {
        // Compares squared horizontal distance to avoid a square root; dx 1.2 and dz 1.6 give 1.44
        // + 2.56 = 4.0, which counts as inside.
        return (dx * dx) + (dz * dz) <= 4.000000001D;
    }
}
