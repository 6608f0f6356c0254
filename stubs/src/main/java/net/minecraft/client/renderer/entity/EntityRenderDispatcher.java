// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
	private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

	public EntityRenderDispatcher() {
		BoatRenderer boats = new BoatRenderer();
		register(EntityType.BOAT, boats);
		register(EntityType.CHEST_BOAT, boats);
		register(EntityType.ENDER_DRAGON, new EnderDragonRenderer());
		register(EntityType.PLAYER, new PlayerRenderer());
		register(EntityType.ZOMBIE, new ZombieRenderer());
	}

	public <T extends Entity> void register(EntityType<? extends T> type, EntityRenderer<T> renderer) {
		renderers.put(type, renderer);
	}

	/** The renderer for the entity's type, or null when none is registered. */
	@SuppressWarnings("unchecked")
	public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
		return (EntityRenderer<? super T>) renderers.get(entity.getType());
	}
}
