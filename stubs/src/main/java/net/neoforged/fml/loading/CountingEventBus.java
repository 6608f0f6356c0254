// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
// A real bus that also counts the listeners added to it per event type, so a run can print them.
package net.neoforged.fml.loading;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;

public final class CountingEventBus implements IEventBus {
	private final IEventBus bus;
	private final Map<String, Integer> listeners = new TreeMap<>();

	public CountingEventBus(IEventBus bus) {
		this.bus = bus;
	}

	/** Listeners added so far, by event class name. */
	public Map<String, Integer> listeners() {
		return listeners;
	}

	private void count(Class<?> type, Consumer<?> listener) {
		Class<?> event = type != null ? type : TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
		listeners.merge(event.getName().substring(event.getName().lastIndexOf('.') + 1), 1, Integer::sum);
	}

	@Override
	public void register(Object target) {
		// Unlike the event bus library, which registers an object's or class's @SubscribeEvent
		// methods here, this bus throws; FMLLoader.subscribe adds each such method as a listener
		// instead.
		throw new UnsupportedOperationException("The stand-in registers listeners one by one");
	}

	@Override
	public <T extends Event> void addListener(Consumer<T> listener) {
		addListener(EventPriority.NORMAL, false, null, listener);
	}

	@Override
	public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
		addListener(EventPriority.NORMAL, false, type, listener);
	}

	@Override
	public <T extends Event> void addListener(EventPriority priority, Consumer<T> listener) {
		addListener(priority, false, null, listener);
	}

	@Override
	public <T extends Event> void addListener(EventPriority priority, Class<T> type, Consumer<T> listener) {
		addListener(priority, false, type, listener);
	}

	@Override
	public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Consumer<T> listener) {
		addListener(priority, receiveCanceled, null, listener);
	}

	@Override
	public <T extends Event> void addListener(boolean receiveCanceled, Consumer<T> listener) {
		addListener(EventPriority.NORMAL, receiveCanceled, null, listener);
	}

	@Override
	public <T extends Event> void addListener(boolean receiveCanceled, Class<T> type, Consumer<T> listener) {
		addListener(EventPriority.NORMAL, receiveCanceled, type, listener);
	}

	@Override
	public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener) {
		count(type, listener);
		if (type == null) {
			bus.addListener(priority, receiveCanceled, listener);
		} else {
			bus.addListener(priority, receiveCanceled, type, listener);
		}
	}

	@Override
	public void unregister(Object target) {
		bus.unregister(target);
	}

	@Override
	public <T extends Event> T post(T event) {
		return bus.post(event);
	}

	@Override
	public <T extends Event> T post(EventPriority phase, T event) {
		return bus.post(phase, event);
	}

	@Override
	public void start() {
		bus.start();
	}
}
