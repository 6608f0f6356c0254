// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.model.geom;

import java.util.Map;

import net.minecraft.client.model.BookModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EnderDragonRenderer;

/** The layer definitions the client bakes models from. */
public class EntityModelSet {
	private final Map<ModelLayerLocation, LayerDefinition> roots = Map.of(
			ModelLayers.BOOK, BookModel.createBodyLayer(),
			ModelLayers.ENDER_DRAGON, EnderDragonRenderer.createBodyLayer());

	public ModelPart bakeLayer(ModelLayerLocation layer) {
		LayerDefinition definition = roots.get(layer);
		if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
		return definition.bakeRoot();
	}
}
