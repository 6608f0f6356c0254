/*
 * Carries a dash request from client to server with no fields: the codec writes nothing and always
 * decodes to the shared INSTANCE. On the server, the handler moves to the main thread through
 * enqueueWork. It then passes the sender and the boat they ride to BoatRiptideController.use,
 * which makes every other decision.
 */
package com.calrevio.armament.feature.boatenchant;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.vehicle.Boat;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record BoatRiptidePayload() implements CustomPacketPayload {
    public static final BoatRiptidePayload INSTANCE = new BoatRiptidePayload();
    public static final Type<BoatRiptidePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("rzerosarmament", "boat_riptide"));
    public static final StreamCodec<RegistryFriendlyByteBuf, BoatRiptidePayload> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    public static void handle(BoatRiptidePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Requests from a sender that is not a ServerPlayer, or from one not riding a boat,
            // are dropped, and the result of use is ignored.
            if (context.player() instanceof ServerPlayer player
                    && player.getVehicle() instanceof Boat boat) {
                BoatRiptideController.use(player, boat);
            }
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
