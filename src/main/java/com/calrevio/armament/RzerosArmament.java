/*
 * Builds the mod when the loader creates this class, running every feature's registration in a
 * fixed sequence from the constructor. Features that need the mod event bus or the mod container
 * are handed them. Client-side hooks are registered only when the running distribution is the
 * client, so a dedicated server skips them. The totem group comes last, because the
 * TotemUseService returned by the durability feature is passed straight into Self Detonation.
 */
package com.calrevio.armament;

import com.calrevio.armament.api.TotemUseService;
import com.calrevio.armament.common.totem.TotemActivationVisuals;
import com.calrevio.armament.common.totem.TotemEffectPreservation;
import com.calrevio.armament.feature.boatenchant.BoatEnchantClient;
import com.calrevio.armament.feature.boatenchant.BoatEnchantFeature;
import com.calrevio.armament.feature.explosiveshot.ExplosiveShotFeature;
import com.calrevio.armament.feature.fansplit.FanSplitFeature;
import com.calrevio.armament.feature.lightningtrail.LightningTrailClient;
import com.calrevio.armament.feature.lightningtrail.LightningTrailFeature;
import com.calrevio.armament.feature.mightystrength.MightyStrengthClient;
import com.calrevio.armament.feature.mightystrength.MightyStrengthFeature;
import com.calrevio.armament.feature.selfdetonation.SelfDetonationFeature;
import com.calrevio.armament.feature.shotgunsplit.ShotgunSplitFeature;
import com.calrevio.armament.feature.splitdamage.SplitTridentDamageFeature;
import com.calrevio.armament.feature.stableenchanting.StableEnchantingFeature;
import com.calrevio.armament.feature.totemafterglow.TotemAfterglowFeature;
import com.calrevio.armament.feature.totemdurability.TotemDurabilityFeature;
import com.calrevio.armament.feature.totemlightning.TotemLightningFeature;
import com.calrevio.armament.feature.tridentmultishot.TridentMultishotFeature;
import com.calrevio.armament.feature.tridenttuning.TridentTuningFeature;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

/**
 * Main mod entrypoint.
 */
@Mod(RzerosArmament.MOD_ID)
public final class RzerosArmament {
    public static final String MOD_ID = "rzerosarmament";

    /**
     * Registration order matters only where a value is passed on: the totem service that
     * TotemDurabilityFeature makes must exist before Self Detonation registers.
     */
    public RzerosArmament(IEventBus eventBus, ModContainer container) {
        LightningTrailFeature.register(container);
        // Checked at run time, so the client half of Lightning Trail is registered on a physical
        // client and skipped on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            LightningTrailClient.register(container);
        }
        FanSplitFeature.register();
        ShotgunSplitFeature.register();
        TridentMultishotFeature.register();
        SplitTridentDamageFeature.register();
        ExplosiveShotFeature.register();
        // Tuning, Stable Enchanting, Mighty Strength and Boat Enchant all take the mod event bus,
        // unlike the split and shot features above.
        TridentTuningFeature.register(eventBus);
        StableEnchantingFeature.register(eventBus);
        MightyStrengthFeature.register(eventBus);
        BoatEnchantFeature.register(eventBus);
        // Same client-only guard as above, covering the Boat Enchant and Mighty Strength client
        // hooks.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            BoatEnchantClient.register();
            MightyStrengthClient.register();
        }

        // The totem use service is created first and handed to Self Detonation.
        TotemUseService totemUse = TotemDurabilityFeature.register();
        // Among the totem registrations, only the activation visuals take the mod event bus.
        TotemActivationVisuals.register(eventBus);
        TotemEffectPreservation.register();
        // Must stay after the durability registration, since its argument is the service instance
        // that call returns.
        SelfDetonationFeature.register(totemUse);
        TotemAfterglowFeature.register();
        TotemLightningFeature.register();
    }
}
