// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

/** How one kind of synched value is copied. */
public record EntityDataSerializer<T>(UnaryOperator<T> copier) {
	public EntityDataAccessor<T> createAccessor(int id) { return new EntityDataAccessor<>(id, this); }

	public T copy(T value) { return copier.apply(value); }
}
