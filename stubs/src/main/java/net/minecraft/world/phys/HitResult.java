// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.phys;

/** Where a ray or path met something. */
public abstract class HitResult {
	protected final Vec3 location;

	protected HitResult(Vec3 location) {
		this.location = location;
	}

	public Vec3 getLocation() { return location; }

	public abstract Type getType();

	public enum Type { MISS, BLOCK, ENTITY }
}
