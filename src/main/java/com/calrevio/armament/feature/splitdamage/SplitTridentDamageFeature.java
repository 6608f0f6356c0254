/*
 * Before a living entity takes damage, its invulnerability ticks are set to zero when the direct
 * source is a trident marked as a split child. This lets several children hitting close together
 * each deal damage, while other hits keep the current value.
 */
package com.calrevio.armament.feature.splitdamage;

import com.calrevio.armament.api.SplitTridentData;

import net.minecraft.world.entity.projectile.ThrownTrident;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public final class SplitTridentDamageFeature {
	private SplitTridentDamageFeature() { }

	public static void register() {
		NeoForge.EVENT_BUS.addListener(SplitTridentDamageFeature::onIncomingDamage);
	}

	private static void onIncomingDamage(final LivingIncomingDamageEvent event) {
		// Acertos de filhas ignoram os i-frames ativos do alvo.
		final boolean isSplitTrident = event.getSource().getDirectEntity() instanceof ThrownTrident trident
				&& SplitTridentData.isChild(trident.getPersistentData());
		// For non-child hits the unchanged value is written back, so nothing changes.
		event.getEntity().invulnerableTime = SplitTridentDamageRules.invulnerabilityTicksBeforeDamage(
				isSplitTrident,
				event.getEntity().invulnerableTime
		);
	}
}
