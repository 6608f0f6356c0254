// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted when a player attacks an entity; cancelled, the attack does not happen. */
public class AttackEntityEvent extends PlayerEvent implements ICancellableEvent {
	public AttackEntityEvent(Player player) {
		super(player);
	}
}
