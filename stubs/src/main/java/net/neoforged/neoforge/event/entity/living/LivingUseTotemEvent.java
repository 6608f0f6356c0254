// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted when a held totem is about to save an entity from a lethal hit; cancelled, it does not. */
public class LivingUseTotemEvent extends LivingEvent implements ICancellableEvent {
	private final ItemStack totem;

	public LivingUseTotemEvent(LivingEntity entity, ItemStack totem) {
		super(entity);
		this.totem = totem;
	}

	public ItemStack getTotem() {
		return totem;
	}
}
