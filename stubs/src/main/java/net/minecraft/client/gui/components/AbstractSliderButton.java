// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A slider over 0..1 set by clicking and dragging along it. */
public abstract class AbstractSliderButton extends AbstractWidget {
	protected double value;

	protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
		super(x, y, width, height, message);
		this.value = value;
	}

	@Override
	public void onClick(double mouseX, double mouseY) {
		setValueFromMouse(mouseX);
	}

	@Override
	protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
		setValueFromMouse(mouseX);
	}

	private void setValueFromMouse(double mouseX) {
		setValue((mouseX - (getX() + 4)) / (width - 8));
	}

	protected void setValue(double newValue) {
		double old = value;
		value = Math.clamp(newValue, 0.0D, 1.0D);
		if (old != value) applyValue();
		updateMessage();
	}

	@Override
	protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// Flat fills take the place of Minecraft's slider sprites.
		graphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
		int handle = getX() + (int) (value * (width - 8));
		graphics.fill(handle, getY(), handle + 8, getY() + height, isHovered ? 0xFFFFFFFF : 0xFFA0A0A0);
		graphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2,
				active ? 0xFFFFFF : 0xA0A0A0);
	}

	protected abstract void updateMessage();

	protected abstract void applyValue();
}
