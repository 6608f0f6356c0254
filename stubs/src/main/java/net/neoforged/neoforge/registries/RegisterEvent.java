// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on the mod bus once per registry (in BuiltInRegistries.REGISTRY's order) for mods to fill it. */
public class RegisterEvent extends Event implements IModBusEvent {
	private final Registry<?> registry;

	public RegisterEvent(Registry<?> registry) {
		this.registry = registry;
	}

	/** Adds the value under the id when this event is for that registry. */
	@SuppressWarnings("unchecked")
	public <T> void register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation id, Supplier<? extends T> value) {
		if (registryKey.equals(registry.key())) {
			Registry.register((Registry<T>) registry, id, value.get());
		}
	}
}
