/*
 * Defines the three custom network messages of the Mighty Strength power and registers their
 * handlers under protocol version 5. Action goes from client to server, while State and Approach
 * go from server to client. Each handler defers its work to the receiving side's main thread with
 * enqueueWork, then hands off to MightyStrengthServer.action, MightyStrengthClient.receive or
 * MightyStrengthApproachView.start. All message ids share the rzerosarmament namespace through the
 * type helper.
 */
package com.calrevio.armament.feature.mightystrength;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class MightyStrengthPayloads {
    private MightyStrengthPayloads() {
    }

    private static <T extends CustomPacketPayload> CustomPacketPayload.Type<T> type(String path) {
        return new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("rzerosarmament", path));
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // NeoForge compares this version string between both sides for these payloads, so any
        // change to a codec below goes with a new value.
        PayloadRegistrar registrar = event.registrar("5");
        registrar.playToServer(Action.TYPE, Action.CODEC, (action, context) -> context.enqueueWork(() -> {
            // Work runs only when the sender is a ServerPlayer; otherwise the message is dropped.
            if (context.player() instanceof ServerPlayer player) {
                MightyStrengthServer.action(player, action.release);
            }
        }));
        registrar.playToClient(State.TYPE, State.CODEC, (state, context) -> context.enqueueWork(() ->
                MightyStrengthClient.receive(state)));
        // Approach carries no data, so the handler ignores the payload and only starts the view.
        registrar.playToClient(Approach.TYPE, Approach.CODEC, (approach, context) -> context.enqueueWork(
                MightyStrengthApproachView::start));
    }

    /** Player input sent to the server; {@code release} is passed on to the server action. */
    public record Action(boolean release) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Action> TYPE = MightyStrengthPayloads.type("mighty_action");
        public static final StreamCodec<RegistryFriendlyByteBuf, Action> CODEC = StreamCodec.of(
                (buffer, action) -> buffer.writeBoolean(action.release),
                buffer -> new Action(buffer.readBoolean()));

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Tells the client to start the approach view. */
    public record Approach() implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Approach> TYPE = MightyStrengthPayloads.type("mighty_approach");
        /**
         * Writes no bytes, and decoding always yields a fresh empty Approach.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Approach> CODEC = StreamCodec.of(
                (buffer, approach) -> {
                },
                buffer -> new Approach());

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Hold state sent to clients. */
    public record State(int owner, int kind, int target, double x, double y, double z, int hits,
                        int required, int serial) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<State> TYPE = MightyStrengthPayloads.type("mighty_state");
        /**
         * Reader and writer must keep the same field order; ints travel as VarInts, so small
         * values take one byte, and the coordinates travel as full 8-byte doubles.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, State> CODEC = StreamCodec.of(
                (buffer, state) -> {
                    buffer.writeVarInt(state.owner);
                    buffer.writeVarInt(state.kind);
                    buffer.writeVarInt(state.target);
                    buffer.writeDouble(state.x);
                    buffer.writeDouble(state.y);
                    buffer.writeDouble(state.z);
                    buffer.writeVarInt(state.hits);
                    buffer.writeVarInt(state.required);
                    buffer.writeVarInt(state.serial);
                },
                buffer -> new State(buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(),
                        buffer.readDouble(), buffer.readDouble(), buffer.readDouble(),
                        buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt()));

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
