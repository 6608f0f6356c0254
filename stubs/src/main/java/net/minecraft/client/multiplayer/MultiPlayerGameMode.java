// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

/** The client's side of the player's actions; menu button clicks are kept for the server to take. */
public class MultiPlayerGameMode {
	private final List<ButtonClick> buttonClicks = new ArrayList<>();

	public record ButtonClick(int containerId, int buttonId) {
	}

	public void handleInventoryButtonClick(int containerId, int buttonId) {
		buttonClicks.add(new ButtonClick(containerId, buttonId));
	}

	public List<ButtonClick> buttonClicks() {
		return buttonClicks;
	}
}
