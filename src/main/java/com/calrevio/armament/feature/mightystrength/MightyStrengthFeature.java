/*
 * Registers the Mighty Strength mob effect and two potions that apply it for DURATION_TICKS, one
 * at amplifier 0 and one at amplifier 1, all in the rzerosarmament namespace, then hooks up
 * payload registration and the server-side setup. Nothing here is registered until register is
 * called with the mod event bus.
 */
package com.calrevio.armament.feature.mightystrength;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.alchemy.Potion;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Mighty Strength power: effect and potion registries, payloads and the server hooks. */
public final class MightyStrengthFeature {
    /**
     * 3600 ticks is three minutes at the standard 20 ticks per second, and both potions use it.
     */
    public static final int DURATION_TICKS = 3600;

    private static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "rzerosarmament");
    private static final DeferredRegister<Potion> POTIONS =
            DeferredRegister.create(Registries.POTION, "rzerosarmament");

    public static final DeferredHolder<MobEffect, MightyStrengthEffect> MIGHTY_STRENGTH =
            EFFECTS.register("mighty_strength", MightyStrengthEffect::new);

    public static final DeferredHolder<Potion, Potion> POTION =
            POTIONS.register("mighty_strength", () -> new Potion(
                    new MobEffectInstance(MIGHTY_STRENGTH, DURATION_TICKS, 0)));
    public static final DeferredHolder<Potion, Potion> STRONG_POTION =
            POTIONS.register("strong_mighty_strength", () -> new Potion("strong_mighty_strength",
                    new MobEffectInstance(MIGHTY_STRENGTH, DURATION_TICKS, 1)));

    private MightyStrengthFeature() {
    }

    /**
     * Must be given the mod bus, since the deferred registers only create their entries once
     * attached to it and payload handlers are registered from one of its events.
     */
    public static void register(IEventBus modBus) {
        EFFECTS.register(modBus);
        POTIONS.register(modBus);
        modBus.addListener(MightyStrengthPayloads::register);
        MightyStrengthServer.register();
    }
}
