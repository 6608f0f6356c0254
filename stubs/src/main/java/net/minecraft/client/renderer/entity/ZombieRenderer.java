// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;

/** Draws zombies with the humanoid (player-shaped) model. */
public class ZombieRenderer extends LivingEntityRenderer<Zombie, PlayerModel<Zombie>> {
	private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/zombie/zombie.png");

	public ZombieRenderer() {
		super(new PlayerModel<>(LayerDefinition.create(PlayerModel.createMesh(), 64, 64).bakeRoot(), false));
	}

	@Override
	public ResourceLocation getTextureLocation(Zombie zombie) {
		return TEXTURE;
	}
}
