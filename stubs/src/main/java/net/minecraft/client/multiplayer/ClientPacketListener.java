// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;

/** Applies what the server sends to the client's world and player. */
public class ClientPacketListener {
	private final Minecraft minecraft;

	public ClientPacketListener(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/** A teleport: the player is placed at once, with no motion left to interpolate. */
	public void handleMovePlayer(ClientboundPlayerPositionPacket packet) {
		minecraft.player.moveTo(packet.x(), packet.y(), packet.z(), packet.yRot(), packet.xRot());
	}
}
