// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Decides whom an explosion hurts, how much, and how hard it pushes. */
public class ExplosionDamageCalculator {
	public boolean shouldDamageEntity(Explosion explosion, Entity entity) {
		return true;
	}

	public float getKnockbackMultiplier(Entity entity) {
		return 1.0F;
	}

	/** Falls off with distance over the blast's diameter and with how much of the entity the blast sees. */
	public float getEntityDamageAmount(Explosion explosion, Entity entity) {
		float diameter = explosion.radius() * 2.0F;
		Vec3 center = explosion.center();
		double impact = (1.0 - Math.sqrt(entity.distanceToSqr(center)) / diameter) * Explosion.getSeenPercent(center, entity);
		return (float) ((impact * impact + impact) / 2.0 * 7.0 * diameter + 1.0);
	}
}
