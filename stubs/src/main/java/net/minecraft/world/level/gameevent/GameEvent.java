// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Something that happened in the world that vibration listeners within its radius may hear. */
public record GameEvent(int notificationRadius) {
	private static final Registry<GameEvent> REGISTRY =
			new MappedRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("game_event")));

	public static final Holder.Reference<GameEvent> ENTITY_PLACE =
			Registry.registerForHolder(REGISTRY, ResourceLocation.withDefaultNamespace("entity_place"), new GameEvent(16));
}
