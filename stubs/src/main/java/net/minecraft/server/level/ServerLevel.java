// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The server's level. Besides the Level's state it keeps what it sends to its players' clients:
 * particles, entity events and the crack stages of blocks being broken.
 */
public class ServerLevel extends Level {
	private final MinecraftServer server;
	public final Map<Integer, BlockDestructionProgress> destructions = new HashMap<>();
	public final List<Particles> particles = new ArrayList<>();
	public final List<EntityEvent> entityEvents = new ArrayList<>();

	public ServerLevel(MinecraftServer server) {
		super(false, server.registryAccess());
		this.server = server;
	}

	public MinecraftServer getServer() {
		return server;
	}

	@Override
	public GameRules getGameRules() {
		return server.getGameRules();
	}

	public BlockPos getSharedSpawnPos() {
		return BlockPos.ZERO;
	}

	@Override
	public List<ServerPlayer> players() {
		return getAllEntities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
	}

	public void addNewPlayer(ServerPlayer player) {
		addFreshEntity(player);
	}

	@Nullable
	public Entity getEntity(UUID uuid) {
		for (Entity entity : getAllEntities()) {
			if (entity.getUUID().equals(uuid)) {
				return entity;
			}
		}
		return null;
	}

	/** One game tick: time advances and every entity not riding another ticks, its passengers after it. */
	public void tick() {
		gameTime++;
		for (Entity entity : getAllEntities()) {
			if (!entity.isRemoved() && !entity.isPassenger()) {
				tickNonPassenger(entity);
			}
		}
		entities.removeIf(Entity::isRemoved);
		NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
	}

	/** Ticks the entity between NeoForge's EntityTickEvent.Pre (which may skip it) and Post. */
	private static void tick(Entity entity, Runnable tick) {
		if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) {
			return;
		}
		tick.run();
		if (entity instanceof Player player) {
			NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
		}
		NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
	}

	public void tickNonPassenger(Entity entity) {
		tick(entity, entity::tick);
		for (Entity passenger : entity.getPassengers()) {
			tickPassenger(entity, passenger);
		}
	}

	private void tickPassenger(Entity vehicle, Entity passenger) {
		if (passenger.isRemoved() || passenger.getVehicle() != vehicle) {
			passenger.stopRiding();
			return;
		}
		tick(passenger, passenger::rideTick);
		for (Entity next : passenger.getPassengers()) {
			tickPassenger(passenger, next);
		}
	}

	/** Returns the number of players the particles are shown to. */
	public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count,
			double xDist, double yDist, double zDist, double speed) {
		particles.add(new Particles(options, x, y, z, count, xDist, yDist, zDist, speed));
		return players().size();
	}

	public void broadcastEntityEvent(Entity entity, byte event) {
		entityEvents.add(new EntityEvent(entity.getId(), event));
	}

	/** A stage outside 0..9 removes the breaker's crack. */
	public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
		if (progress < 0 || progress >= 10) {
			destructions.remove(breakerId);
		} else {
			destructions.put(breakerId, new BlockDestructionProgress(breakerId, pos.immutable(), progress));
		}
	}

	public record Particles(ParticleOptions options, double x, double y, double z, int count, double xDist,
			double yDist, double zDist, double speed) {
	}

	public record EntityEvent(int entityId, byte event) {
	}
}
