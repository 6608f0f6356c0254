// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

/** A menu's screen: a background, the slot items, the labels, centred at leftPos / topPos. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
	protected int imageWidth = 176;
	protected int imageHeight = 166;
	protected int titleLabelX = 8;
	protected int titleLabelY = 6;
	protected int inventoryLabelX = 8;
	protected int inventoryLabelY = imageHeight - 94;
	protected final T menu;
	protected final Component playerInventoryTitle;
	protected int leftPos;
	protected int topPos;
	protected Slot hoveredSlot;

	protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
		super(title);
		this.menu = menu;
		this.playerInventoryTitle = Component.translatable("container.inventory");
	}

	@Override
	public T getMenu() {
		return menu;
	}

	@Override
	protected void init() {
		leftPos = (width - imageWidth) / 2;
		topPos = (height - imageHeight) / 2;
	}

	@Override
	public void tick() {
		containerTick();
	}

	protected void containerTick() {
	}

	protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

	protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
		graphics.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
		graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
	}

	/** The screen's background, then the container's own. */
	@Override
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.renderBackground(graphics, mouseX, mouseY, partialTick);
		renderBg(graphics, partialTick, mouseX, mouseY);
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// Unlike the game's screen, this one draws no highlight on the hovered slot and no carried
		// stack at the cursor.
		super.render(graphics, mouseX, mouseY, partialTick);
		graphics.pose().pushPose();
		graphics.pose().translate(leftPos, topPos, 0.0F);
		hoveredSlot = null;
		for (Slot slot : menu.slots) {
			if (!slot.isActive()) continue;
			graphics.renderItem(slot.getItem(), slot.x, slot.y);
			if (isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY)) hoveredSlot = slot;
		}
		renderLabels(graphics, mouseX, mouseY);
		graphics.pose().popPose();
	}

	/** The hovered slot's item tooltip, its lines built as ItemStack.getTooltipLines builds them. */
	protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
		// The game shows this tooltip only while nothing is carried; here it shows whatever the
		// cursor holds.
		if (hoveredSlot != null && hoveredSlot.hasItem()) {
			graphics.renderComponentTooltip(font, hoveredSlot.getItem().getTooltipLines(() -> minecraft.level.registryAccess(), minecraft.player),
					mouseX, mouseY);
		}
	}

	/** Widgets first; otherwise a click on a slot, a shift-click being a quick move. */
	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (super.mouseClicked(mouseX, mouseY, button)) return true;
		// Only clicks on a slot are handled. There is no throwing of the carried stack outside the
		// window and no dragging or double-click collecting, all of which the game's screen has.
		for (Slot slot : menu.slots) {
			if (slot.isActive() && isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY)) {
				slotClicked(slot, slot.index, button, hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
				return true;
			}
		}
		return false;
	}

	protected void slotClicked(Slot slot, int slotId, int button, ClickType clickType) {
		minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slotId, button, clickType, minecraft.player);
	}

	/** Closing tells the server, which closes its menu too. */
	@Override
	public void onClose() {
		minecraft.getConnection().server.handleContainerClose(menu.containerId);
		minecraft.player.containerMenu = minecraft.player.inventoryMenu;
		super.onClose();
	}

	/** Whether the mouse is in the rectangle given relative to leftPos / topPos. */
	protected boolean isHovering(int x, int y, int width, int height, double mouseX, double mouseY) {
		double mx = mouseX - leftPos;
		double my = mouseY - topPos;
		// The game's check widens the rectangle by one pixel on each side; this one does not.
		return mx >= x && mx < x + width && my >= y && my < y + height;
	}

	@Override
	public void removed() {
		if (minecraft.player != null) menu.removed(minecraft.player);
	}
}
