// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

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

	/** Ticks each entity not riding another, its passengers after it, between EntityTickEvent.Pre (which may skip it) and Post. */
	public void tickEntities() {
		for (Entity entity : getAllEntities()) {
			if (!entity.isRemoved() && !entity.isPassenger()) tickEntity(entity, null);
		}
	}

	private void tickEntity(Entity entity, Entity vehicle) {
		if (vehicle != null && (entity.isRemoved() || entity.getVehicle() != vehicle)) {
			entity.stopRiding();
			return;
		}
		if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) {
			if (vehicle == null) entity.tick();
			else entity.rideTick();
			if (entity instanceof Player player) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
			NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
		}
		for (Entity passenger : entity.getPassengers()) tickEntity(passenger, entity);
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
