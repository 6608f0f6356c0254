package com.calrevio.armament.feature.selfdetonation;

/** Pure rules for self-detonation. */
final class SelfDetonationRules {
	/**
	 * Twice a normal creeper's power of 3.
	 */
	static final float CHARGED_CREEPER_EXPLOSION_RADIUS = 6.0F;
	static final int AFTERGLOW_EXPLOSION_INTERVAL = 10;

	private SelfDetonationRules() {
	}

	/**
	 * A used totem with Blast Protection keeps the vanilla rescue.
	 */
	static boolean retainsVanillaRescue(int usedTotemBlastProtectionLevel) {
		// Any level of Blast Protection counts.
		return usedTotemBlastProtectionLevel > 0;
	}

	static boolean isAfterglowExplosionDue(int activeTicks) {
		// Zero is excluded.
		return activeTicks > 0 && activeTicks % AFTERGLOW_EXPLOSION_INTERVAL == 0;
	}

	static boolean preservesBlocks(int afterglowLevel) {
		return afterglowLevel > 0;
	}
}
