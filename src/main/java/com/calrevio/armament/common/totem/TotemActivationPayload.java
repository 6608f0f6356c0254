/*
 * Server-to-client packet telling clients that an entity's totem activation should have its icon
 * and/or particles suppressed. The codec writes the entity id as a VarInt followed by two
 * booleans. On receipt, handle queues the decision in TotemActivationState for later lookup by
 * entity id.
 */
package com.calrevio.armament.common.totem;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

record TotemActivationPayload(int entityId, boolean suppressIcon, boolean suppressParticles) implements CustomPacketPayload {
    static final Type<TotemActivationPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rzerosarmament", "totem_activation"));
    /**
     * The field order here must match the constructor's parameter order, since composite reads the
     * fields back in this order.
     */
    static final StreamCodec<RegistryFriendlyByteBuf, TotemActivationPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            TotemActivationPayload::entityId,
            ByteBufCodecs.BOOL,
            TotemActivationPayload::suppressIcon,
            ByteBufCodecs.BOOL,
            TotemActivationPayload::suppressParticles,
            TotemActivationPayload::new
    );

    /**
     * Only queues the decision; nothing here touches the entity, so a later consumer pulls it by
     * id.
     */
    static void handle(TotemActivationPayload payload, IPayloadContext context) {
        TotemActivationState.enqueue(payload.entityId(), payload.suppressIcon(), payload.suppressParticles());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
