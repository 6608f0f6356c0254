// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.event.entity.item;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.entity.EntityEvent;

/** Posted when a player drops an item; cancelled, the item entity is not spawned. */
public class ItemTossEvent extends EntityEvent implements ICancellableEvent {
	private final Player player;

	public ItemTossEvent(ItemEntity entity, Player player) {
		super(entity);
		this.player = player;
	}

	@Override
	public ItemEntity getEntity() {
		return (ItemEntity) super.getEntity();
	}

	public Player getPlayer() {
		return player;
	}
}
