// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.item.alchemy;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffectInstance;

/** The potion a stack holds (component potion_contents). */
public record PotionContents(Optional<Holder<Potion>> potion) {
	public static final PotionContents EMPTY = new PotionContents(Optional.empty());

	public PotionContents(Holder<Potion> potion) { this(Optional.of(potion)); }

	/** Hands a fresh copy of each of the potion's effects to the action. */
	public void forEachEffect(Consumer<MobEffectInstance> action) {
		potion.ifPresent(p -> p.value().getEffects().forEach(e -> action.accept(new MobEffectInstance(e))));
	}
}
