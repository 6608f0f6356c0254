package com.calrevio.armament.feature.splitdamage;

final class SplitTridentDamageRules {
	private SplitTridentDamageRules() { }

	/**
	 * Children get 0 ticks, and any other source keeps its current value.
	 */
	static int invulnerabilityTicksBeforeDamage(
			final boolean isSplitTrident,
			final int currentInvulnerabilityTicks
	) {
		// Zerar antes do dano faz a filha ignorar os i-frames ativos.
		return isSplitTrident ? 0 : currentInvulnerabilityTicks;
	}
}
