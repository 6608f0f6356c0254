// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
	private PacketDistributor() {
	}

	public static void sendToServer(CustomPacketPayload payload) {
		NetworkRegistry.send(null, payload);
	}

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
		NetworkRegistry.send(player, payload);
	}

	public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload) {
		for (ServerPlayer player : level.players()) {
			sendToPlayer(player, payload);
		}
	}

	/** Every player of the entity's level tracks it here (no view distance), the entity itself included. */
	public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload) {
		if (entity.level() instanceof ServerLevel level) {
			sendToPlayersInDimension(level, payload);
		}
	}
}
