// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.level.dimension.end;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

/** The End's dragon fight: remembers whether a dragon was already killed. */
public class EndDragonFight {
	private boolean previouslyKilled;

	public boolean hasPreviouslyKilledDragon() { return previouslyKilled; }

	public void setDragonKilled(EnderDragon dragon) { previouslyKilled = true; }
}
