// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.server;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** The game server: its registries, game rules and the one level (the overworld), ticked 20 times a second. */
public class MinecraftServer {
	private final RegistryAccess registryAccess;
	private final GameRules gameRules = new GameRules();
	private final ServerLevel overworld;
	private boolean running = true;

	public MinecraftServer(RegistryAccess registryAccess) {
		this.registryAccess = registryAccess;
		this.overworld = new ServerLevel(this);
	}

	public RegistryAccess registryAccess() {
		return registryAccess;
	}

	public GameRules getGameRules() {
		return gameRules;
	}

	public ServerLevel overworld() {
		return overworld;
	}

	public Iterable<ServerLevel> getAllLevels() {
		return List.of(overworld);
	}

	public boolean isRunning() {
		return running;
	}

	public void tickServer() {
		for (ServerLevel level : getAllLevels()) {
			level.tick();
		}
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
	}

	public void halt() {
		running = false;
	}
}
