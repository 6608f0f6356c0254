// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.EventHooks;

/** A bolt that strikes on its first tick (unless visual only) and fades after a few more. */
public class LightningBolt extends Entity {
	private static final int LIFE_TICKS = 3;
	private boolean visualOnly;
	@Nullable private ServerPlayer cause;

	public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
		super(type, level);
	}

	public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }
	public void setCause(@Nullable ServerPlayer cause) { this.cause = cause; }

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	@Override
	public void tick() {
		super.tick();
		if (tickCount == 1 && !visualOnly && level() instanceof ServerLevel server) strike(server);
		if (tickCount >= LIFE_TICKS) discard();
	}

	/** Lights the block it lands in (when it stands on something solid) and strikes the entities around, unless a listener cancels. */
	private void strike(ServerLevel level) {
		BlockPos pos = blockPosition();
		if (level.getGameRules().getBoolean(GameRules.RULE_DOFIRETICK) && level.getBlockState(pos).isAir()
				&& !level.getBlockState(pos.below()).getCollisionShape(level, pos.below()).isEmpty()) {
			level.setBlockAndUpdate(pos, Blocks.FIRE.defaultBlockState());
		}
		AABB area = new AABB(getX() - 3.0, getY() - 3.0, getZ() - 3.0, getX() + 3.0, getY() + 9.0, getZ() + 3.0);
		for (Entity target : level.getEntities(this, area, Entity::isAlive)) {
			if (!EventHooks.onEntityStruckByLightning(target, this)) target.thunderHit(level, this);
		}
	}
}
