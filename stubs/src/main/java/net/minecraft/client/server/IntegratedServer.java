// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;

/** The server a client runs for its own world; the client joins it with one player. */
public class IntegratedServer extends MinecraftServer {
	public IntegratedServer(RegistryAccess registryAccess) {
		super(registryAccess);
	}

	/** Opens the world on the client: a ClientLevel and a LocalPlayer with the server player's id and UUID. */
	public Minecraft join(ServerPlayer player) {
		Minecraft minecraft = Minecraft.getInstance() != null ? Minecraft.getInstance() : new Minecraft(ResourceManager.CLASSPATH);
		minecraft.setScreen(null);
		ClientLevel level = new ClientLevel(minecraft.levelRenderer, registryAccess());
		LocalPlayer local = new LocalPlayer(level, new ClientPacketListener(minecraft), new PlayerSkin(ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png"), PlayerSkin.Model.WIDE));
		local.setId(player.getId());
		local.setUUID(player.getUUID());
		local.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
		level.addFreshEntity(local);
		minecraft.level = level;
		minecraft.player = local;
		minecraft.gameMode = new MultiPlayerGameMode();
		minecraft.setCameraEntity(local);
		return minecraft;
	}
}
