// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.network.protocol.game;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The server telling clients that something happened to an entity (35: a totem saved it). */
public class ClientboundEntityEventPacket {
	private final int entityId;
	private final byte eventId;

	public ClientboundEntityEventPacket(int entityId, byte eventId) {
		this.entityId = entityId;
		this.eventId = eventId;
	}

	@Nullable
	public Entity getEntity(Level level) {
		return level.getEntity(entityId);
	}

	public byte getEventId() {
		return eventId;
	}
}
