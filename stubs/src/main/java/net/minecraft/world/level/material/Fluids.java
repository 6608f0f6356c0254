// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.level.material;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;

/** The fluids of the stand-in's world; water is the one member of the water tag. */
public final class Fluids {
	public static final Fluid EMPTY = register("empty", new Fluid(0)).value();
	private static final Holder.Reference<Fluid> WATER_HOLDER = register("water", new Fluid(8));
	public static final Fluid WATER = WATER_HOLDER.value();

	static {
		BuiltInRegistries.FLUID.bindTag(FluidTags.WATER, List.of(WATER_HOLDER));
	}

	private Fluids() {}

	private static Holder.Reference<Fluid> register(String id, Fluid fluid) {
		return Registry.registerForHolder(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(id), fluid);
	}
}
