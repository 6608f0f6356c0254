// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.network.protocol.game;

/** The server moving the client's player to a position (a teleport). */
public record ClientboundPlayerPositionPacket(double x, double y, double z, float yRot, float xRot) {
}
