// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.nbt;

/** A byte, short, int, long, float or double value. */
public record NumericTag(byte getId, Number value) implements Tag {
	public int getAsInt() { return value.intValue(); }
	public long getAsLong() { return value.longValue(); }
	public float getAsFloat() { return value.floatValue(); }
	public double getAsDouble() { return value.doubleValue(); }
	public byte getAsByte() { return value.byteValue(); }
	@Override public Tag copy() { return this; }
	@Override public String getAsString() { return value.toString(); }
}
