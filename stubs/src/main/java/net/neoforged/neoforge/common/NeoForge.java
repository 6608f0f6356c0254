// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.CountingEventBus;

public final class NeoForge {
	/** The game bus: every event but the mod-bus ones. */
	public static final CountingEventBus EVENT_BUS = new CountingEventBus(BusBuilder.builder().classChecker(type -> {
		if (IModBusEvent.class.isAssignableFrom(type)) {
			throw new IllegalArgumentException(type + " is a mod bus event");
		}
	}).build());

	private NeoForge() {
	}
}
