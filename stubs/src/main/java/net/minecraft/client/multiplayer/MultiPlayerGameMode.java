// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

/** The client's side of the player's actions, sent on to the server's end of the connection. */
public class MultiPlayerGameMode {
	private BlockPos destroyBlockPos;
	private float destroyProgress;

	/** One tick of breaking the block (another block starts over): slower the harder it is; once whole, the server breaks it. */
	public void continueDestroyBlock(BlockPos pos) {
		Minecraft minecraft = Minecraft.getInstance();
		if (!pos.equals(destroyBlockPos)) {
			stopDestroyBlock();
			destroyBlockPos = pos;
			destroyProgress = 0.0F;
			minecraft.getConnection().server.handleStartDestroyBlock(pos);
		}
		float hardness = minecraft.level.getBlockState(pos).getDestroySpeed(minecraft.level, pos);
		destroyProgress += hardness < 0.0F ? 0.0F : 1.0F / (hardness * 30.0F);
		if (destroyProgress >= 1.0F) {
			minecraft.getConnection().server.handleStopDestroyBlock(pos, true);
			destroyBlockPos = null;
		}
	}

	/** Lets go of the block being broken, if any. */
	public void stopDestroyBlock() {
		if (destroyBlockPos != null) Minecraft.getInstance().getConnection().server.handleStopDestroyBlock(destroyBlockPos, false);
		destroyBlockPos = null;
	}

	public void handleInventoryButtonClick(int containerId, int buttonId) {
		Minecraft.getInstance().getConnection().server.handleContainerButtonClick(containerId, buttonId);
	}

	/** A slot click: the client's menu applies it at once, then the server's. */
	public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType, Player player) {
		player.containerMenu.clicked(slotId, button, clickType, player);
		Minecraft.getInstance().getConnection().server.handleContainerClick(containerId, slotId, button, clickType);
	}
}
