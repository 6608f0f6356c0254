// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** A fixed-pitch font: every character is 6 pixels wide, lines 9 high. */
public class Font {
	public final int lineHeight = 9;

	public int width(String text) {
		return text.length() * 6;
	}

	public int width(Component text) {
		return width(text.getString());
	}

	/** The longest start of the text that fits the width. */
	public Component substrByWidth(Component text, int maxWidth) {
		String s = text.getString();
		return Component.literal(s.substring(0, Math.min(s.length(), Math.max(0, maxWidth / 6))));
	}
}
