// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/** A screen: its widgets get the mouse events, the focused one the drags. */
public abstract class Screen implements Renderable, GuiEventListener {
	protected final Component title;
	private final List<GuiEventListener> children = new ArrayList<>();
	private final List<Renderable> renderables = new ArrayList<>();
	protected Minecraft minecraft;
	protected Font font;
	public int width;
	public int height;
	private GuiEventListener focused;
	private boolean dragging;

	protected Screen(Component title) {
		this.title = title;
	}

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		children.clear();
		renderables.clear();
		focused = null;
		init();
	}

	protected void init() {
	}

	public void tick() {
	}

	public void removed() {
	}

	public void onClose() {
		minecraft.setScreen(null);
	}

	protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
		renderables.add(widget);
		children.add(widget);
		return widget;
	}

	protected void removeWidget(GuiEventListener widget) {
		renderables.remove(widget);
		children.remove(widget);
		if (focused == widget) focused = null;
	}

	/** Draws the background, then the widgets. */
	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		renderBackground(graphics, mouseX, mouseY, partialTick);
		for (Renderable renderable : renderables) renderable.render(graphics, mouseX, mouseY, partialTick);
	}

	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// This is one fixed fill whether or not a world is loaded, unlike Minecraft's choice
		// between a darkening gradient and a menu background.
		graphics.fill(0, 0, width, height, 0xC0101010);
	}

	public List<GuiEventListener> children() {
		return children;
	}

	public static boolean hasShiftDown() {
		return Minecraft.getInstance().getWindow().shiftDown;
	}

	public GuiEventListener getFocused() {
		return focused;
	}

	public void setFocused(GuiEventListener listener) {
		// This only stores the listener, whereas Minecraft also tells the old and new listeners
		// that they lost and gained focus.
		focused = listener;
	}

	public boolean isDragging() {
		return dragging;
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		for (GuiEventListener child : children) {
			if (child.mouseClicked(mouseX, mouseY, button)) {
				setFocused(child);
				if (button == 0) dragging = true;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		if (button == 0) dragging = false;
		// A release away from the focused widget reaches nothing here, whereas Minecraft, when a
		// left drag ends, sends the release to the focused widget first.
		for (GuiEventListener child : children) {
			if (child.isMouseOver(mouseX, mouseY) && child.mouseReleased(mouseX, mouseY, button)) return true;
		}
		return false;
	}

	@Override
	public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
		return focused != null && dragging && button == 0 && focused.mouseDragged(mouseX, mouseY, button, dragX, dragY);
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		for (GuiEventListener child : children) {
			if (child.isMouseOver(mouseX, mouseY) && child.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) return true;
		}
		return false;
	}
}
