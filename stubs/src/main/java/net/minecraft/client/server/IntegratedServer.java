// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * The server a client runs for its own world; the client joins it with one player. A tick first takes the
 * payloads sent to the server; after it the client gets what the server sent and its world mirrors the server's
 * entities.
 */
public class IntegratedServer extends MinecraftServer {
	private ServerPlayer joined;
	private Minecraft client;
	private int eventsSent;
	/** The position and rotations last sent per entity id: an entity that has not moved is not sent again. */
	private final Map<Integer, List<Object>> moves = new HashMap<>();

	public IntegratedServer(RegistryAccess registryAccess) {
		super(registryAccess);
	}

	/** Opens the world on the client (leaving any other): a ClientLevel and a LocalPlayer with the server player's id and UUID. */
	public Minecraft join(ServerPlayer player) {
		Minecraft minecraft = Minecraft.getInstance() != null ? Minecraft.getInstance() : new Minecraft(ResourceManager.CLASSPATH);
		minecraft.disconnect();
		minecraft.setScreen(null);
		ClientLevel level = new ClientLevel(minecraft.levelRenderer, registryAccess());
		LocalPlayer local = new LocalPlayer(level, new ClientPacketListener(minecraft), new PlayerSkin(ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png"), PlayerSkin.Model.WIDE));
		local.setId(player.getId());
		local.setUUID(player.getUUID());
		local.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
		level.addFreshEntity(local);
		mirrorBlocks(player.serverLevel(), level);
		minecraft.level = level;
		minecraft.player = local;
		minecraft.gameMode = new MultiPlayerGameMode();
		local.connection.connect(player.connection);
		minecraft.setCameraEntity(local);
		joined = player;
		client = minecraft;
		eventsSent = player.serverLevel().entityEvents.size();
		player.connection.teleports.clear();
		NetworkRegistry.SENT.clear();
		return minecraft;
	}

	@Override
	public void tickServer() {
		boolean connected = joined != null && client.player != null;
		if (connected) deliver();
		super.tickServer();
		if (connected) mirror(joined.serverLevel(), client.level, client.getConnection());
	}

	/** The client's blocks become the server's. */
	private static void mirrorBlocks(ServerLevel server, ClientLevel level) {
		for (BlockPos pos : List.copyOf(level.blockStates().keySet())) {
			if (!server.blockStates().containsKey(pos)) level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
		}
		server.blockStates().forEach((pos, state) -> level.setBlock(pos, state, 3));
	}

	/** Hands each payload sent so far to its receiver: the server (as the joined player) or the joined player's client. */
	private void deliver() {
		List<NetworkRegistry.Sent> sent = new ArrayList<>(NetworkRegistry.SENT);
		NetworkRegistry.SENT.clear();
		for (NetworkRegistry.Sent payload : sent) {
			if (payload.target() == null) NetworkRegistry.receive(payload, joined, Runnable::run);
			else if (payload.target() == joined) NetworkRegistry.receive(payload, client.player, Runnable::run);
		}
	}

	/**
	 * New entities appear on the client first, then the payloads, entity events and teleports arrive; then each copy takes
	 * its entity's synched data, effects, hands, vehicle and place (the client's player at once, others interpolated),
	 * and copies whose entity is gone are removed.
	 */
	private void mirror(ServerLevel server, ClientLevel level, ClientPacketListener connection) {
		level.setGameTime(server.getGameTime());
		mirrorBlocks(server, level);
		List<Entity> entities = server.getAllEntities();
		for (Entity entity : entities) {
			Entity copy = level.getEntity(entity.getId()) == null ? entity.getType().create(level) : null;
			if (copy != null) {
				copy.setId(entity.getId());
				copy.setUUID(entity.getUUID());
				copy.moveTo(entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
				level.addFreshEntity(copy);
			}
		}
		deliver();
		List<ServerLevel.EntityEvent> events = server.entityEvents;
		for (ServerLevel.EntityEvent event : events.subList(Math.min(eventsSent, events.size()), events.size())) {
			connection.handleEntityEvent(new ClientboundEntityEventPacket(event.entityId(), event.event()));
		}
		eventsSent = events.size();
		joined.connection.teleports.forEach(connection::handleMovePlayer);
		joined.connection.teleports.clear();
		for (Entity entity : entities) {
			Entity copy = level.getEntity(entity.getId());
			if (copy == null) continue;
			copy.getEntityData().assignValues(entity.getEntityData().getAll());
			if (entity instanceof LivingEntity living && copy instanceof LivingEntity mirror) {
				for (MobEffectInstance effect : List.copyOf(mirror.getActiveEffects())) mirror.removeEffectNoUpdate(effect.getEffect());
				for (MobEffectInstance effect : living.getActiveEffects()) mirror.forceAddEffect(new MobEffectInstance(effect), null);
				for (InteractionHand hand : InteractionHand.values()) mirror.setItemInHand(hand, living.getItemInHand(hand).copy());
			}
			Entity vehicle = entity.getVehicle() == null ? null : level.getEntity(entity.getVehicle().getId());
			if (copy.getVehicle() != vehicle) {
				copy.stopRiding();
				if (vehicle != null) copy.startRiding(vehicle);
			}
			float head = entity instanceof LivingEntity living ? living.yHeadRot : 0.0F;
			List<Object> move = List.of(entity.position(), entity.getYRot(), entity.getXRot(), head);
			if (copy == client.player) {
				copy.setPos(entity.position());
				copy.setYRot(entity.getYRot());
				copy.setXRot(entity.getXRot());
			} else if (!move.equals(moves.put(entity.getId(), move))) {
				copy.lerpTo(entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot(), 3);
				if (copy instanceof LivingEntity mirror) mirror.lerpHeadTo(head, 3);
			}
		}
		for (Entity copy : level.getAllEntities()) {
			if (copy != client.player && server.getEntity(copy.getId()) == null) copy.discard();
		}
	}
}
