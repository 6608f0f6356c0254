// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public abstract class LivingDamageEvent extends LivingEvent {
	protected float newDamage;

	protected LivingDamageEvent(LivingEntity entity, float newDamage) {
		super(entity);
		this.newDamage = newDamage;
	}

	public float getNewDamage() {
		return newDamage;
	}

	/** Posted before the damage is taken from health; the damage left after it is what is taken. */
	public static class Pre extends LivingDamageEvent {
		public Pre(LivingEntity entity, float newDamage) {
			super(entity, newDamage);
		}

		public void setNewDamage(float newDamage) {
			this.newDamage = newDamage;
		}
	}

	/** Posted after the damage was taken. */
	public static class Post extends LivingDamageEvent {
		public Post(LivingEntity entity, float newDamage) {
			super(entity, newDamage);
		}
	}
}
