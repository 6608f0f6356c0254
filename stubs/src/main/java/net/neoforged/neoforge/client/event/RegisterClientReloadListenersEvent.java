// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on the mod bus; the listeners go into the client's list given by the poster, run on each resource reload. */
public class RegisterClientReloadListenersEvent extends Event implements IModBusEvent {
	private final List<PreparableReloadListener> listeners;

	public RegisterClientReloadListenersEvent(List<PreparableReloadListener> listeners) {
		this.listeners = listeners;
	}

	public void registerReloadListener(PreparableReloadListener listener) {
		listeners.add(listener);
	}
}
