package com.calrevio.armament.api;

/**
 * Stable concepts shared by every feature that uses a totem's player-visible effects.
 */
public final class TotemUseContract {
    /** Custom data key for the owner of an active Afterglow totem. */
    public static final String ACTIVE_AFTERGLOW_OWNER_KEY = "rzerosarmament:afterglow_owner";

    private TotemUseContract() {}

    public enum ConsumptionMode {
        /** The vanilla path shrinks the stack. */
        VANILLA_SHRINKS_STACK,
        /** Consumption is handled manually instead of by vanilla. */
        MANUAL
    }

    public enum Retention {
        CONSUMED,
        DURABILITY,
        AFTERGLOW
    }

    /**
     * preservesStack is true for DURABILITY and AFTERGLOW; only CONSUMED means the stack does not
     * survive the use.
     */
    public record Result(int nextDamage, int maxDamage, Retention retention) {
        public boolean preservesStack() {
            return retention != Retention.CONSUMED;
        }
    }
}
