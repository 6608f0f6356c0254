// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
	public static final EntityDataSerializer<Byte> BYTE = immutable();
	public static final EntityDataSerializer<Integer> INT = immutable();
	public static final EntityDataSerializer<Float> FLOAT = immutable();
	public static final EntityDataSerializer<Boolean> BOOLEAN = immutable();

	private EntityDataSerializers() {}

	private static <T> EntityDataSerializer<T> immutable() { return new EntityDataSerializer<>(value -> value); }
}
