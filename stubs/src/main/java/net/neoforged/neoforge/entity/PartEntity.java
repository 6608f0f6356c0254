// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.entity;

import net.minecraft.world.entity.Entity;

/** A piece of a multipart entity, such as a dragon's head or wing. */
public abstract class PartEntity<T extends Entity> extends Entity {
	private final T parent;

	protected PartEntity(T parent) {
		super(parent.getType(), parent.level());
		this.parent = parent;
	}

	public T getParent() {
		return parent;
	}
}
