// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

/** The client's side of the player's actions, sent on to the server's end of the connection. */
public class MultiPlayerGameMode {
	public void handleInventoryButtonClick(int containerId, int buttonId) {
		Minecraft.getInstance().getConnection().server.handleContainerButtonClick(containerId, buttonId);
	}

	/** A slot click: the client's menu applies it at once, then the server's. */
	public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType, Player player) {
		player.containerMenu.clicked(slotId, button, clickType, player);
		Minecraft.getInstance().getConnection().server.handleContainerClick(containerId, slotId, button, clickType);
	}
}
