// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.network.chat;

import java.util.List;

/** A chat text: literal or translatable, with a style and appended siblings. */
public interface Component {
	String getString();

	MutableComponent copy();

	static MutableComponent literal(String text) { return new MutableComponent(text, false, List.of()); }

	static MutableComponent empty() { return literal(""); }

	static MutableComponent translatable(String key) { return new MutableComponent(key, true, List.of()); }

	static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, true, List.of(args)); }
}
