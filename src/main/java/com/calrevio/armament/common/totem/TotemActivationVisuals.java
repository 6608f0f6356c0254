/*
 * Registers the totem activation packet on the mod event bus and sends it from the server. prepare
 * broadcasts a player's suppression flags to everyone tracking that player and to the player, so
 * every client receiving it queues a matching decision.
 */
package com.calrevio.armament.common.totem;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class TotemActivationVisuals {
    private TotemActivationVisuals() {
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(TotemActivationVisuals::registerPayloads);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The string "2" is the payload protocol version; clients registering a different version
        // will not match.
        event.registrar("2").playToClient(
                TotemActivationPayload.TYPE,
                TotemActivationPayload.STREAM_CODEC,
                TotemActivationPayload::handle
        );
    }

    public static void prepare(ServerPlayer player, boolean suppressIcon, boolean suppressParticles) {
        // The packet carries the player's network entity id, which clients use as the key when
        // queueing.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(
                player,
                new TotemActivationPayload(player.getId(), suppressIcon, suppressParticles)
        );
    }
}
