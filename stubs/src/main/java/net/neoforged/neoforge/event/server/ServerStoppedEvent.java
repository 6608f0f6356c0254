// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

/** Posted once the server has stopped. */
public class ServerStoppedEvent extends Event {
}
