// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.server.level;

import java.util.OptionalInt;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;

/** A player on the server: its game mode, connection and open menu. */
public class ServerPlayer extends Player {
	public final MinecraftServer server;
	public final ServerGamePacketListenerImpl connection;
	private GameType gameMode = GameType.SURVIVAL;
	private boolean disconnected;
	private int containerCounter;
	/** Sends the open menu's changes to the player's client: the carried stack as container -1. */
	private final ContainerSynchronizer synchronizer = new ContainerSynchronizer() {
		@Override
		public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
			if (connection.client != null) connection.client.handleContainerSetSlot(menu.containerId, slot, stack);
		}

		@Override
		public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
			if (connection.client != null) connection.client.handleContainerSetSlot(-1, 0, stack);
		}
	};

	public ServerPlayer(MinecraftServer server, ServerLevel level) {
		super(level, level.getSharedSpawnPos(), 0.0F);
		this.server = server;
		this.connection = new ServerGamePacketListenerImpl(this);
	}

	public ServerLevel serverLevel() {
		return (ServerLevel) level();
	}

	@Override
	public boolean isSpectator() {
		return gameMode == GameType.SPECTATOR;
	}

	@Override
	public boolean isCreative() {
		return gameMode == GameType.CREATIVE;
	}

	public boolean setGameMode(GameType gameMode) {
		if (this.gameMode == gameMode) {
			return false;
		}
		this.gameMode = gameMode;
		gameMode.updatePlayerAbilities(getAbilities());
		if (connection.client != null) connection.client.handleChangeGameMode(gameMode);
		return true;
	}

	public boolean hasDisconnected() {
		return disconnected;
	}

	public void disconnect() {
		disconnected = true;
	}

	/** Each tick the open menu sends its changes, and closes once no longer valid; the client learns the experience level. */
	@Override
	public void tick() {
		super.tick();
		containerMenu.broadcastChanges();
		if (!containerMenu.stillValid(this)) closeContainer();
		if (connection.client != null) connection.client.handleSetExperience(experienceLevel);
	}

	/** Closes the open menu, then makes and opens the provider's menu under the next container id, on the client too. */
	@Override
	public OptionalInt openMenu(MenuProvider provider) {
		if (containerMenu != inventoryMenu) {
			closeContainer();
		}
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
		if (menu == null) {
			return OptionalInt.empty();
		}
		containerMenu = menu;
		if (connection.client != null) connection.client.handleOpenScreen(containerCounter, menu.getType(), provider.getDisplayName());
		menu.setSynchronizer(synchronizer);
		return OptionalInt.of(containerCounter);
	}

	/** Closes the open menu here and on the client. */
	public void closeContainer() {
		if (connection.client != null) connection.client.handleContainerClose(containerMenu.containerId);
		doCloseContainer();
	}

	public void doCloseContainer() {
		containerMenu.removed(this);
		containerMenu = inventoryMenu;
	}

	/** The stand-in keeps no beds or anchors, so a player respawns at the overworld's spawn. */
	public DimensionTransition findRespawnPositionAndUseSpawnBlock(boolean keepInventory,
			DimensionTransition.PostDimensionTransition postTransition) {
		ServerLevel overworld = server.overworld();
		return new DimensionTransition(overworld, Vec3.atBottomCenterOf(overworld.getSharedSpawnPos()), Vec3.ZERO,
				0.0F, 0.0F, postTransition);
	}

	public Entity changeDimension(DimensionTransition transition) {
		connection.teleport(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
		setDeltaMovement(transition.speed());
		transition.postDimensionTransition().onTransition(this);
		return this;
	}
}
