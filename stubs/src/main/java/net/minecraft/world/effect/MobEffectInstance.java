// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.effect;

import java.util.Objects;

import net.minecraft.core.Holder;

/** An effect on an entity: kind, ticks left (-1 is infinite), amplifier and display flags. */
public class MobEffectInstance {
	public static final int INFINITE_DURATION = -1;
	private final Holder<MobEffect> effect;
	private int duration;
	private int amplifier;
	private boolean ambient;
	private boolean visible;
	private boolean showIcon;

	public MobEffectInstance(Holder<MobEffect> effect, int duration) { this(effect, duration, 0); }

	public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
		this(effect, duration, amplifier, false, true, true);
	}

	public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = amplifier;
		this.ambient = ambient;
		this.visible = visible;
		this.showIcon = showIcon;
	}

	public MobEffectInstance(MobEffectInstance other) {
		this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
	}

	public Holder<MobEffect> getEffect() { return effect; }
	public int getDuration() { return duration; }
	public int getAmplifier() { return amplifier; }
	public boolean isVisible() { return visible; }
	public boolean showIcon() { return showIcon; }
	public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }
	public boolean is(Holder<MobEffect> other) { return effect.equals(other); }

	/** Counts one tick down; false once the effect has run out. */
	public boolean tick() {
		// This stub only counts the duration down, while Minecraft's tick also takes the entity
		// and applies the effect to it.
		if (isInfiniteDuration()) return true;
		if (duration > 0) duration--;
		return duration > 0;
	}

	/** Takes a stronger or longer instance of the same effect; true if anything changed. */
	public boolean update(MobEffectInstance other) {
		boolean changed = false;
		// Unlike Minecraft, this stub keeps no hidden effect, so a weaker but longer instance is
		// dropped, where Minecraft stores it to resume once this one ends.
		if (other.amplifier > amplifier || other.amplifier == amplifier && longer(other)) {
			amplifier = other.amplifier;
			duration = other.duration;
			changed = true;
		}
		if (other.ambient != ambient || other.visible != visible || other.showIcon != showIcon) {
			ambient = other.ambient;
			visible = other.visible;
			showIcon = other.showIcon;
			changed = true;
		}
		return changed;
	}

	private boolean longer(MobEffectInstance other) {
		return !isInfiniteDuration() && (other.isInfiniteDuration() || other.duration > duration);
	}

	@Override public boolean equals(Object o) {
		return o instanceof MobEffectInstance m && m.effect.equals(effect) && m.duration == duration && m.amplifier == amplifier
				&& m.ambient == ambient && m.visible == visible && m.showIcon == showIcon;
	}

	@Override public int hashCode() { return Objects.hash(effect, duration, amplifier, ambient); }

	@Override public String toString() { return effect.unwrapKey().map(k -> k.location().toString()).orElse("?") + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
