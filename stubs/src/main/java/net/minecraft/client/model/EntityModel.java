// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.model;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> extends Model {
	protected EntityModel() {
		super(RenderType::entityTranslucent);
	}

	/** Poses the parts from the entity's state before drawing. */
	public void prepareMobModel(T entity, float limbSwing, float limbSwingAmount, float partialTick) {
	}

	/** Poses the parts from the walk, the age in ticks and the head's turn (degrees) before drawing. */
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}
}
