// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/** The client's own player: its key input, its skin and the game mode the server gave it. */
public class LocalPlayer extends Player {
	public final ClientPacketListener connection;
	public Input input = new Input();
	private final PlayerSkin skin;
	private GameType gameMode = GameType.SURVIVAL;

	public LocalPlayer(ClientLevel level, ClientPacketListener connection, PlayerSkin skin) {
		super(level, BlockPos.ZERO, 0.0F);
		this.connection = connection;
		this.skin = skin;
	}

	public PlayerSkin getSkin() {
		return skin;
	}

	public void setGameMode(GameType gameMode) {
		this.gameMode = gameMode;
		gameMode.updatePlayerAbilities(getAbilities());
	}

	@Override
	public boolean isSpectator() {
		return gameMode == GameType.SPECTATOR;
	}

	@Override
	public boolean isCreative() {
		return gameMode == GameType.CREATIVE;
	}
}
