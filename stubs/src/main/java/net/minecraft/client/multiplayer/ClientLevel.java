// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

/** The client's copy of a world; a changed block marks its section for the renderer to rebuild. */
public class ClientLevel extends Level {
	private final LevelRenderer levelRenderer;

	public ClientLevel(LevelRenderer levelRenderer, RegistryAccess registryAccess) {
		super(true, registryAccess);
		this.levelRenderer = levelRenderer;
	}

	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		if (!super.setBlock(pos, state, flags)) return false;
		levelRenderer.setSectionDirty(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4);
		return true;
	}

	public void setGameTime(long time) {
		gameTime = time;
	}

	/** A sound heard only here, never sent on. */
	public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
			boolean distanceDelay) {
		sounds.add(new Sound(x, y, z, sound, source, volume, pitch));
	}

	public ModelData getModelData(BlockPos pos) {
		return ModelData.EMPTY;
	}
}
