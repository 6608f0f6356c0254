/*
 * Wires up the boat enchantment feature. On the mod bus it registers the riptide payload as a
 * client-to-server packet. On the game bus it hooks the post-tick of every entity. Each
 * server-side boat tick runs in a fixed order: riptide preparation, the BoatEnchantmentTickEvent,
 * ramming, then riptide finishing.
 */
package com.calrevio.armament.feature.boatenchant;

import com.calrevio.armament.api.BoatEnchantmentTickEvent;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.vehicle.Boat;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class BoatEnchantFeature {
    private BoatEnchantFeature() {}

    public static void register(IEventBus modBus) {
        modBus.addListener(BoatEnchantFeature::registerPayloads);
        NeoForge.EVENT_BUS.addListener(BoatEnchantFeature::onBoatPostTick);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Both sides must register the same version string, here "1", for the payload to be
        // accepted.
        event.registrar("1").playToServer(BoatRiptidePayload.TYPE,
                BoatRiptidePayload.STREAM_CODEC,
                BoatRiptidePayload::handle);
    }

    private static void onBoatPostTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Boat boat)
                || !(boat.level() instanceof ServerLevel level)) {
            return;
        }

        // prepareTick runs first so the event can carry the riptide user, and finishTick runs
        // last, after ramming has used the riptide state.
        ServerPlayer riptideUser = BoatRiptideController.prepareTick(boat);
        NeoForge.EVENT_BUS.post(new BoatEnchantmentTickEvent(
                boat, BoatEnchantData.getItem(boat), riptideUser));
        BoatRamming.tick(level, boat);
        BoatRiptideController.finishTick(boat);
    }
}
