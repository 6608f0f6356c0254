// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** The sounds of a block material (the stand-in keeps the hit sound, the one the mod plays). */
public class SoundType {
	public static final SoundType STONE = new SoundType("stone");
	public static final SoundType WOOD = new SoundType("wood");
	public static final SoundType WOOL = new SoundType("wool");

	private final SoundEvent hitSound;

	private SoundType(String material) {
		this.hitSound = SoundEvent.createVariableRangeEvent(
				ResourceLocation.withDefaultNamespace("block." + material + ".hit"));
	}

	public SoundEvent getHitSound() {
		return hitSound;
	}
}
