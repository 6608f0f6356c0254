// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.level.material;

/** A fluid kind; its one state is a source of the given amount (0 for the empty fluid). */
public class Fluid {
	private final FluidState defaultState;

	public Fluid(int sourceAmount) {
		this.defaultState = new FluidState(this, sourceAmount);
	}

	public FluidState defaultFluidState() {
		return defaultState;
	}
}
