// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/** The credits; closing them runs the given callback instead of leaving to no screen. */
public class WinScreen extends Screen {
	private final Runnable onFinished;

	public WinScreen(boolean poem, Runnable onFinished) {
		super(Component.empty());
		this.onFinished = onFinished;
	}

	@Override
	public void onClose() {
		onFinished.run();
	}
}
