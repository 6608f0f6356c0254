// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
	SURVIVAL,
	CREATIVE,
	SPECTATOR;

	/** Creative builds instantly and flies unhurt; spectators fly unhurt; survival does neither. */
	public void updatePlayerAbilities(Abilities abilities) {
		abilities.instabuild = this == CREATIVE;
		abilities.invulnerable = this != SURVIVAL;
		abilities.mayfly = this != SURVIVAL;
		abilities.flying = this == SPECTATOR;
		abilities.mayBuild = this != SPECTATOR;
	}
}
