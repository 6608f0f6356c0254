// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted before an entity teleports; cancelled, it stays. */
public class EntityTeleportEvent extends EntityEvent implements ICancellableEvent {
	public EntityTeleportEvent(Entity entity) {
		super(entity);
	}
}
