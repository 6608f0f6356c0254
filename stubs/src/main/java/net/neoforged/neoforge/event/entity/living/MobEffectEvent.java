// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.EffectCure;

public abstract class MobEffectEvent extends LivingEvent {
	private final MobEffectInstance effectInstance;

	protected MobEffectEvent(LivingEntity living, MobEffectInstance effectInstance) {
		super(living);
		this.effectInstance = effectInstance;
	}

	public MobEffectInstance getEffectInstance() {
		return effectInstance;
	}

	/** Posted when a cure is about to remove an effect; cancelled, the effect stays. */
	public static class Remove extends MobEffectEvent implements ICancellableEvent {
		private final EffectCure cure;

		public Remove(LivingEntity living, MobEffectInstance effectInstance, EffectCure cure) {
			super(living, effectInstance);
			this.cure = cure;
		}

		public Holder<MobEffect> getEffect() {
			return getEffectInstance().getEffect();
		}

		public EffectCure getCure() {
			return cure;
		}
	}

	/** Posted before an effect is added; DO_NOT_APPLY keeps it off. */
	public static class Applicable extends MobEffectEvent {
		private Result result = Result.DEFAULT;

		public Applicable(LivingEntity living, MobEffectInstance effectInstance) {
			super(living, effectInstance);
		}

		public Result getResult() {
			return result;
		}

		public void setResult(Result result) {
			this.result = result;
		}

		public enum Result {
			APPLY, DEFAULT, DO_NOT_APPLY
		}
	}
}
