// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An entity's synched values by id; the client mirror copies them with getAll / assignValues. */
public class SynchedEntityData {
	private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();
	private final Object holder;
	private final DataItem<?>[] items;

	private SynchedEntityData(Object holder, DataItem<?>[] items) {
		this.holder = holder;
		this.items = items;
	}

	/** Ids follow on from the nearest superclass that defined any, so subclasses never clash. */
	public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
		int id = -1;
		for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
			if (LAST_IDS.containsKey(c)) {
				id = LAST_IDS.get(c);
				break;
			}
		}
		// Unlike vanilla, no upper bound of 254 is checked, so ids keep growing.
		LAST_IDS.put(owner, ++id);
		return serializer.createAccessor(id);
	}

	@SuppressWarnings("unchecked")
	private <T> DataItem<T> item(EntityDataAccessor<T> accessor) {
		DataItem<?> item = accessor.id() < items.length ? items[accessor.id()] : null;
		if (item == null || item.accessor != accessor) {
			throw new IllegalArgumentException("Data " + accessor + " not defined for " + holder.getClass().getName());
		}
		return (DataItem<T>) item;
	}

	public <T> T get(EntityDataAccessor<T> accessor) { return item(accessor).value; }

	/**
	 * Only stores a changed value: unlike vanilla, nothing is marked dirty and the holder's
	 * onSyncedDataUpdated is not called, here or in assign.
	 */
	public <T> void set(EntityDataAccessor<T> accessor, T value) {
		DataItem<T> item = item(accessor);
		if (!value.equals(item.value)) {
			item.value = value;
		}
	}

	/** Copies of every value, for the other side. */
	public List<DataValue<?>> getAll() {
		List<DataValue<?>> values = new ArrayList<>();
		for (DataItem<?> item : items) {
			if (item != null) values.add(item.toValue());
		}
		return values;
	}

	/** Takes values sent from the other side . */
	public void assignValues(List<DataValue<?>> values) {
		for (DataValue<?> value : values) assign(value);
	}

	private <T> void assign(DataValue<T> value) {
		DataItem<T> item = item(value.accessor());
		item.value = value.accessor().serializer().copy(value.value());
	}

	public record DataValue<T>(EntityDataAccessor<T> accessor, T value) {
	}

	private static final class DataItem<T> {
		final EntityDataAccessor<T> accessor;
		T value;

		DataItem(EntityDataAccessor<T> accessor, T value) {
			this.accessor = accessor;
			this.value = value;
		}

		DataValue<T> toValue() { return new DataValue<>(accessor, accessor.serializer().copy(value)); }
	}

	public static class Builder {
		private final Object holder;
		private final Map<Integer, DataItem<?>> items = new HashMap<>();

		public Builder(Object holder) {
			this.holder = holder;
		}

		public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
			if (items.putIfAbsent(accessor.id(), new DataItem<>(accessor, value)) != null) {
				throw new IllegalArgumentException("Duplicate id " + accessor.id() + " for " + holder.getClass().getName());
			}
			return this;
		}

		public SynchedEntityData build() {
			DataItem<?>[] array = new DataItem<?>[items.keySet().stream().mapToInt(i -> i + 1).max().orElse(0)];
			items.forEach((id, item) -> array[id] = item);
			return new SynchedEntityData(holder, array);
		}
	}
}
