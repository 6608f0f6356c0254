// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;

/** A fluid with its amount (8 is a full source); tags come from the fluid registry. */
public final class FluidState {
	private final Fluid fluid;
	private final int amount;

	FluidState(Fluid fluid, int amount) {
		this.fluid = fluid;
		this.amount = amount;
	}

	public Fluid getType() {
		return fluid;
	}

	public boolean isEmpty() {
		return amount == 0;
	}

	public boolean is(TagKey<Fluid> tag) {
		return BuiltInRegistries.FLUID.wrapAsHolder(fluid).is(tag);
	}

	/** Full height under the same fluid, else amount / 9 of a block; no height when empty. */
	public float getHeight(BlockGetter level, BlockPos pos) {
		return !isEmpty() && level.getFluidState(pos.above()).getType() == fluid ? 1.0F : amount / 9.0F;
	}
}
