// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.network.registration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * The registered payloads per direction, and the payloads sent and not yet received. The host's connection
 * takes them from SENT and calls receive on the receiving side.
 */
public final class NetworkRegistry {
	private static final Map<ResourceLocation, Registration<?>> TO_SERVER = new HashMap<>();
	private static final Map<ResourceLocation, Registration<?>> TO_CLIENT = new HashMap<>();
	public static final List<Sent> SENT = new ArrayList<>();

	private NetworkRegistry() {
	}

	/** A payload on its way: target null for the server, else the player whose client gets it. */
	public record Sent(ServerPlayer target, CustomPacketPayload payload) {
	}

	private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
			IPayloadHandler<T> handler) {
		@SuppressWarnings("unchecked")
		void receive(CustomPacketPayload payload, RegistryFriendlyByteBuf buffer, IPayloadContext context) {
			codec.encode(buffer, (T) payload);
			handler.handle(codec.decode(buffer), context);
		}
	}

	static <T extends CustomPacketPayload> void register(boolean toServer, CustomPacketPayload.Type<T> type,
			StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		(toServer ? TO_SERVER : TO_CLIENT).put(type.id(), new Registration<>(codec, handler));
	}

	/** The registered payload ids, "to_server" or "to_client" before each. */
	public static List<String> channels() {
		List<String> channels = new ArrayList<>();
		TO_SERVER.keySet().forEach(id -> channels.add("to_server " + id));
		TO_CLIENT.keySet().forEach(id -> channels.add("to_client " + id));
		channels.sort(null);
		return channels;
	}

	public static void send(ServerPlayer target, CustomPacketPayload payload) {
		if (!(target == null ? TO_SERVER : TO_CLIENT).containsKey(payload.type().id())) {
			throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to be sent to the "
					+ (target == null ? "server" : "client"));
		}
		SENT.add(new Sent(target, payload));
	}

	/** Crosses the payload through its codec (with the receiver's registries) and hands it to its handler. */
	public static void receive(Sent sent, Player receiver, Executor mainThread) {
		Registration<?> registration = (sent.target() == null ? TO_SERVER : TO_CLIENT).get(sent.payload().type().id());
		registration.receive(sent.payload(), new RegistryFriendlyByteBuf(receiver.level().registryAccess()), new IPayloadContext() {
			@Override
			public Player player() {
				return receiver;
			}

			@Override
			public CompletableFuture<Void> enqueueWork(Runnable task) {
				CompletableFuture<Void> done = new CompletableFuture<>();
				mainThread.execute(() -> {
					task.run();
					done.complete(null);
				});
				return done;
			}
		});
	}
}
