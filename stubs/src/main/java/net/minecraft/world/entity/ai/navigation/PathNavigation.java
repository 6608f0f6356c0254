// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Walks a mob straight toward a target point until it arrives or is stopped. */
public class PathNavigation {
	private final Mob mob;
	@Nullable private Vec3 target;

	public PathNavigation(Mob mob) {
		this.mob = mob;
	}

	public boolean moveTo(double x, double y, double z, double speed) {
		target = new Vec3(x, y, z);
		return true;
	}

	public void stop() {
		target = null;
		mob.zza = 0.0F;
	}

	public void tick() {
		if (target == null) return;
		Vec3 to = target.subtract(mob.position());
		if (to.horizontalDistanceSqr() < 0.25) {
			stop();
			return;
		}
		mob.setYRot((float) Math.toDegrees(Math.atan2(-to.x, to.z)));
		mob.zza = 1.0F;
	}
}
