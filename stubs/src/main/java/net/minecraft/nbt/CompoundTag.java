// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** A string-keyed map of tags. */
public class CompoundTag implements Tag {
	private final Map<String, Tag> tags = new LinkedHashMap<>();

	@Override public byte getId() { return TAG_COMPOUND; }

	@Override public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
		return copy;
	}

	/**
	 * Gives the map's own text, such as {a=1}, not the SNBT form {a:1} that vanilla produces.
	 */
	@Override public String getAsString() { return tags.toString(); }

	public Tag put(String key, Tag value) { return tags.put(key, value); }
	public void putByte(String key, byte value) { tags.put(key, new NumericTag(TAG_BYTE, value)); }
	public void putInt(String key, int value) { tags.put(key, new NumericTag(TAG_INT, value)); }
	public void putLong(String key, long value) { tags.put(key, new NumericTag(TAG_LONG, value)); }
	public void putBoolean(String key, boolean value) { putByte(key, (byte) (value ? 1 : 0)); }
	public void putString(String key, String value) { tags.put(key, new StringTag(value)); }
	/**
	 * Stores the UUID as its string form, where vanilla writes an int array of four, so hasUUID
	 * and getUUID read only this string form.
	 */
	public void putUUID(String key, UUID value) { putString(key, value.toString()); }

	public Tag get(String key) { return tags.get(key); }
	public boolean contains(String key) { return tags.containsKey(key); }

	public byte getTagType(String key) {
		Tag tag = tags.get(key);
		return tag == null ? TAG_END : tag.getId();
	}

	public boolean contains(String key, int type) {
		int id = getTagType(key);
		return id == type || type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE;
	}

	private NumericTag number(String key) {
		return tags.get(key) instanceof NumericTag n ? n : new NumericTag(TAG_INT, 0);
	}

	public byte getByte(String key) { return number(key).getAsByte(); }
	public int getInt(String key) { return number(key).getAsInt(); }
	public long getLong(String key) { return number(key).getAsLong(); }
	public boolean getBoolean(String key) { return getByte(key) != 0; }
	public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }

	public boolean hasUUID(String key) {
		try {
			UUID.fromString(getString(key));
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	public UUID getUUID(String key) { return UUID.fromString(getString(key)); }

	public CompoundTag getCompound(String key) {
		return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
	}

	public void remove(String key) { tags.remove(key); }
	public Set<String> getAllKeys() { return tags.keySet(); }
	public int size() { return tags.size(); }
	public boolean isEmpty() { return tags.isEmpty(); }

	public CompoundTag merge(CompoundTag other) {
		other.tags.forEach((k, v) -> tags.put(k, v instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine
				? mine.copy().merge(c) : v.copy()));
		return this;
	}

	@Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
	@Override public int hashCode() { return tags.hashCode(); }
	@Override public String toString() { return tags.toString(); }
}
