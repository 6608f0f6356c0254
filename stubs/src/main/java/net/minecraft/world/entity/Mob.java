// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

/** A living entity that walks where its navigation leads. */
public abstract class Mob extends LivingEntity {
	protected final PathNavigation navigation = new PathNavigation(this);

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		setSpeed(0.1F);
	}

	public PathNavigation getNavigation() { return navigation; }

	@Override
	public void aiStep() {
		navigation.tick();
		super.aiStep();
	}
}
