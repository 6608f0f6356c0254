// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** The server's end of a player's connection. */
public class ServerGamePacketListenerImpl {
	public final ServerPlayer player;
	/** The teleports not yet taken by the player's client. */
	public final List<ClientboundPlayerPositionPacket> teleports = new ArrayList<>();
	/** The joined client's end, which handles what is sent to it at once; null while no client has joined. */
	public ClientPacketListener client;
	/** The block the player started breaking, unless the start was cancelled. */
	private BlockPos destroying;

	public ServerGamePacketListenerImpl(ServerPlayer player) {
		this.player = player;
	}

	/** Puts the player at the given place and rotation, as the client is then told. */
	public void teleport(double x, double y, double z, float yRot, float xRot) {
		player.moveTo(x, y, z, yRot, xRot);
		teleports.add(new ClientboundPlayerPositionPacket(x, y, z, yRot, xRot));
	}

	/** The client starts hitting a block: NeoForge's LeftClickBlock, then, uncancelled, the first crack stage. */
	public void handleStartDestroyBlock(BlockPos pos) {
		destroying = null;
		if (!NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player)).isCanceled()) {
			destroying = pos;
			player.serverLevel().destroyBlockProgress(player.getId(), pos, 0);
		}
	}

	/** The client stops breaking a block: its crack goes, and once broken through, the block started on breaks here too. */
	public void handleStopDestroyBlock(BlockPos pos, boolean broken) {
		if (pos.equals(destroying)) {
			player.serverLevel().destroyBlockProgress(player.getId(), pos, -1);
			if (broken) player.level().destroyBlock(pos, true, player);
		}
		destroying = null;
	}

	/** The client uses a block: NeoForge's RightClickBlock, then, uncancelled, the block's use. */
	public InteractionResult handleUseItemOn(BlockHitResult hit) {
		if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player)).isCanceled()) {
			return InteractionResult.FAIL;
		}
		return player.level().getBlockState(hit.getBlockPos()).useWithoutItem(player.level(), player, hit);
	}

	/** A menu button's click from the client: the open menu handles it while still valid. */
	public void handleContainerButtonClick(int containerId, int buttonId) {
		AbstractContainerMenu menu = player.containerMenu;
		if (menu.containerId == containerId && menu.stillValid(player) && menu.clickMenuButton(player, buttonId)) {
			menu.broadcastChanges();
		}
	}

	public void handleContainerClick(int containerId, int slotId, int button, ClickType clickType) {
		AbstractContainerMenu menu = player.containerMenu;
		if (menu.containerId == containerId && menu.stillValid(player)) {
			menu.clicked(slotId, button, clickType, player);
			menu.broadcastChanges();
		}
	}

	public void handleContainerClose(int containerId) {
		if (player.containerMenu.containerId == containerId) player.doCloseContainer();
	}
}
