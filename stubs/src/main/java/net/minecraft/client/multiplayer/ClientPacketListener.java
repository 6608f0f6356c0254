// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

/** Applies what the server sends to the client's world and player. */
public class ClientPacketListener {
	private final Minecraft minecraft;
	/** The server's end of the player's connection, once joined. */
	public ServerGamePacketListenerImpl server;

	public ClientPacketListener(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/** A teleport: the player is placed at once, with no motion left to interpolate. */
	public void handleMovePlayer(ClientboundPlayerPositionPacket packet) {
		minecraft.player.moveTo(packet.x(), packet.y(), packet.z(), packet.yRot(), packet.xRot());
	}

	/** Event 35, a totem pop: its particles and sound, and for this client's player the totem shown over the screen. */
	public void handleEntityEvent(ClientboundEntityEventPacket packet) {
		if (packet.getEventId() == 35 && packet.getEntity(minecraft.level) instanceof LivingEntity entity) {
			minecraft.particleEngine.createTrackingEmitter(entity, ParticleTypes.TOTEM_OF_UNDYING, 30);
			minecraft.level.playLocalSound(entity.getX(), entity.getY(), entity.getZ(), SoundEvents.TOTEM_USE, entity.getSoundSource(), 1.0F, 1.0F, false);
			if (entity == minecraft.player) minecraft.gameRenderer.displayItemActivation(findTotem(minecraft.player));
		}
	}

	private static ItemStack findTotem(Player player) {
		for (InteractionHand hand : InteractionHand.values()) {
			if (player.getItemInHand(hand).is(Items.TOTEM_OF_UNDYING)) return player.getItemInHand(hand);
		}
		return new ItemStack(Items.TOTEM_OF_UNDYING);
	}

	/** Joins the two ends of a player's connection. */
	public void connect(ServerGamePacketListenerImpl server) {
		this.server = server;
		server.client = this;
	}

	/** Whether this is still the client's connection: a later join replaces it. */
	private boolean current() {
		return minecraft.getConnection() == this;
	}

	/** The server opened a menu: the screen registered for its type opens with the client's menu. */
	public void handleOpenScreen(int containerId, MenuType<?> type, Component title) {
		if (current()) MenuScreens.create(type, minecraft, containerId, title);
	}

	/** A slot of the open menu changed on the server; container -1 is the carried stack. */
	public void handleContainerSetSlot(int containerId, int slot, ItemStack stack) {
		AbstractContainerMenu menu = current() ? minecraft.player.containerMenu : null;
		if (menu != null && containerId == -1) menu.setCarried(stack);
		else if (menu != null && containerId == menu.containerId) menu.slots.get(slot).set(stack);
	}

	public void handleContainerClose(int containerId) {
		if (current() && minecraft.player.containerMenu.containerId == containerId) {
			minecraft.setScreen(null);
			minecraft.player.containerMenu = minecraft.player.inventoryMenu;
		}
	}

	/** The server changed the player's game mode: the client's player takes it, with its abilities. */
	public void handleChangeGameMode(GameType gameMode) {
		if (current()) minecraft.player.setGameMode(gameMode);
	}

	public void handleSetExperience(int experienceLevel) {
		if (current()) minecraft.player.experienceLevel = experienceLevel;
	}
}
