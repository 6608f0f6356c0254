// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
	/** Posted when the client leaves its world. */
	public static class LoggingOut extends ClientPlayerNetworkEvent {
	}
}
