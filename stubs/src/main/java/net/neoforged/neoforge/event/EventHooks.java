// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.event;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityStruckByLightningEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

public final class EventHooks {
	private EventHooks() {
	}

	/** True when a listener cancelled the strike. */
	public static boolean onEntityStruckByLightning(Entity entity, LightningBolt bolt) {
		return NeoForge.EVENT_BUS.post(new EntityStruckByLightningEvent(entity, bolt)).isCanceled();
	}

	/** True when a listener cancelled the impact. */
	public static boolean onProjectileImpact(Projectile projectile, HitResult ray) {
		return NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(projectile, ray)).isCanceled();
	}
}
