/*
 * Chooses riptide outcomes from plain flags and the current state, without touching the world;
 * BoatRiptideController supplies the inputs and applies the returned Activation.
 */
package com.calrevio.armament.feature.boatenchant;

import java.util.Optional;

public final class BoatRiptideRules {
    public static final int TRIDENT_TICKS = 20;
    public static final int BUCKET_TICKS = 100;
    public static final int DRY_TIMEOUT = 40;

    public enum Mode { INACTIVE, WATER, WATER_INFINITY, BUCKET, BUCKET_INFINITY }

    public record Activation(Mode mode, int ticks, boolean consumeBucket) {}

    private BoatRiptideRules() {}

    /**
     * Order matters. An endless mode with ticks left is toggled off first, then a chest boat with
     * a bucket wins over water, and only after that is water required. BUCKET adds 100 ticks to
     * those remaining, computed in long and capped at Integer.MAX_VALUE, so 30 ticks left become
     * 130. WATER keeps the larger of 20 and the remaining ticks.
     */
    public static Optional<Activation> use(
            boolean wet, boolean chest, boolean bucket, boolean infinity,
            Mode activeMode, int remaining) {
        if ((activeMode == Mode.BUCKET_INFINITY || activeMode == Mode.WATER_INFINITY)
                && remaining > 0) {
            return Optional.of(new Activation(Mode.INACTIVE, 0, false));
        }
        if (chest && bucket) {
            if (infinity) {
                return Optional.of(new Activation(Mode.BUCKET_INFINITY, TRIDENT_TICKS, false));
            }
            return Optional.of(new Activation(Mode.BUCKET,
                    (int) Math.min(Integer.MAX_VALUE, Math.max(remaining, 0) + (long) BUCKET_TICKS),
                    true));
        }
        if (!wet) return Optional.empty();
        return Optional.of(new Activation(
                infinity ? Mode.WATER_INFINITY : Mode.WATER,
                Math.max(TRIDENT_TICKS, remaining),
                false));
    }
}
