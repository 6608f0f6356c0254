// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.nbt;

public record StringTag(String getAsString) implements Tag {
	public static StringTag valueOf(String value) { return new StringTag(value); }
	@Override public byte getId() { return TAG_STRING; }
	@Override public Tag copy() { return this; }
}
