// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.fml.event;

/** Marks an event that is posted on a mod's own bus rather than on NeoForge.EVENT_BUS. */
public interface IModBusEvent {
}
