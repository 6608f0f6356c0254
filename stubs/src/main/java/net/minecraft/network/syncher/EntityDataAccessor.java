// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.network.syncher;

/** The id and serializer of one synched entity value. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
