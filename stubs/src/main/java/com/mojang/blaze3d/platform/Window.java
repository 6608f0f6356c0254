// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package com.mojang.blaze3d.platform;

/** The game window's size; the GUI works in pixels divided by the GUI scale. */
public final class Window {
	private final int width;
	private final int height;
	private final int guiScale;
	/** Whether a shift key is held. */
	public boolean shiftDown;

	public Window(int width, int height, int guiScale) {
		this.width = width;
		this.height = height;
		this.guiScale = guiScale;
	}

	public int getGuiScaledWidth() {
		return width / guiScale;
	}

	public int getGuiScaledHeight() {
		return height / guiScale;
	}
}
