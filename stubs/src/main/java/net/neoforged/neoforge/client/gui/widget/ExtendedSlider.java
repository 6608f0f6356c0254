// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.client.gui.widget;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

/** A slider between two values in whole steps, labelled prefix + value + suffix. */
public class ExtendedSlider extends AbstractSliderButton {
	protected final Component prefix;
	protected final Component suffix;
	protected final double minValue;
	protected final double maxValue;
	protected final boolean drawString;

	public ExtendedSlider(int x, int y, int width, int height, Component prefix, Component suffix, double minValue,
			double maxValue, double currentValue, boolean drawString) {
		super(x, y, width, height, Component.empty(), 0.0D);
		this.prefix = prefix;
		this.suffix = suffix;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.drawString = drawString;
		this.value = snap((currentValue - minValue) / (maxValue - minValue));
		updateMessage();
	}

	public double getValue() {
		return value * (maxValue - minValue) + minValue;
	}

	public int getValueInt() {
		return (int) Math.round(getValue());
	}

	@Override
	protected void setValue(double newValue) {
		super.setValue(snap(newValue));
	}

	/**
	 * Steps here are always one unit of value, while NeoForge's slider also has constructors that
	 * take a step size and a decimal precision.
	 */
	private double snap(double fraction) {
		return Math.round(Math.clamp(fraction, 0.0D, 1.0D) * (maxValue - minValue)) / (maxValue - minValue);
	}

	@Override
	protected void updateMessage() {
		setMessage(drawString ? Component.literal("").append(prefix).append(String.valueOf(getValueInt())).append(suffix)
				: Component.empty());
	}

	@Override
	protected void applyValue() {
	}
}
