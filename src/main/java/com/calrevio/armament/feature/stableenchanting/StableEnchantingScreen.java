/*
 * The client screen for the table menu draws the vanilla enchanting background, a book that opens
 * when offers exist, a three-row scrolling list of offers, a scrollbar and a cost tooltip. Offers
 * are fetched from the menu on each use. firstRow is the scroll position shared by drawing,
 * clicking and scrolling. containerTick resets it when the input item changes and clamps it when
 * the list shrinks. Clicking a row lets the menu check the offer index first, then sends it to the
 * server.
 */
package com.calrevio.armament.feature.stableenchanting;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.model.BookModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.enchantment.Enchantment;

public final class StableEnchantingScreen extends AbstractContainerScreen<StableEnchantingMenu> {
	private static final ResourceLocation BACKGROUND =
			ResourceLocation.withDefaultNamespace("textures/gui/container/enchanting_table.png");
	private static final ResourceLocation BOOK =
			ResourceLocation.withDefaultNamespace("textures/entity/enchanting_table_book.png");
	/**
	 * LIST_X and LIST_Y are offsets from leftPos and topPos; each row is 108 pixels wide.
	 */
	private static final int LIST_X = 60;
	private static final int LIST_Y = 14;
	private static final int ROW_HEIGHT = 19;
	private static final int VISIBLE_ROWS = 3;

	/**
	 * Baked in init, since the screen has no Minecraft instance at construction.
	 */
	private BookModel bookModel;
	/**
	 * Index of the offer in the top row, kept within 0 to max(0, offers - 3).
	 */
	private int firstRow;
	/**
	 * Holds fractional wheel deltas until they add up to a whole row.
	 */
	private double scrollRemainder;
	/**
	 * Text of the input slot's item from the previous tick, used to detect a change.
	 */
	private String lastInput = "";

	public StableEnchantingScreen(
			final StableEnchantingMenu menu,
			final Inventory playerInventory,
			final Component title
	) {
		super(menu, playerInventory, title);
	}

	@Override
	protected void init() {
		super.init();
		this.bookModel = new BookModel(this.minecraft.getEntityModels().bakeLayer(ModelLayers.BOOK));
	}

	/**
	 * Not cached: every call asks the menu again, several times per frame.
	 */
	private List<StableEnchantingRules.Offer> offers() {
		return this.menu.offers(this.minecraft.player);
	}

	@Override
	protected void containerTick() {
		// Only the item is compared, so swapping in the same item with different enchantments
		// keeps the scroll position.
		final String input = this.menu.inputStack().isEmpty()
				? ""
				: this.menu.inputStack().getItem().toString();
		if (!input.equals(this.lastInput)) {
			this.firstRow = 0;
			this.scrollRemainder = 0.0D;
		}
		this.lastInput = input;
		// For example, with 5 offers and firstRow 2, a list that shrinks to 4 lowers the maximum
		// to 1, so firstRow becomes 1.
		this.firstRow = Math.min(this.firstRow, Math.max(0, this.offers().size() - VISIBLE_ROWS));
	}

	@Override
	protected void renderBg(
			final GuiGraphics guiGraphics,
			final float partialTick,
			final int mouseX,
			final int mouseY
	) {
		guiGraphics.blit(BACKGROUND, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight);
		this.renderBook(guiGraphics);
		final List<StableEnchantingRules.Offer> offers = this.offers();

		// Rows beyond the end of the list are still drawn, as empty disabled slots.
		for (int row = 0; row < VISIBLE_ROWS; row++) {
			final int offerIndex = this.firstRow + row;
			final int y = this.topPos + LIST_Y + row * ROW_HEIGHT;
			if (offerIndex >= offers.size()) {
				guiGraphics.blitSprite(
						ResourceLocation.withDefaultNamespace(
								"container/enchanting_table/enchantment_slot_disabled"
						),
						this.leftPos + LIST_X,
						y,
						108,
						ROW_HEIGHT
				);
				continue;
			}

			// Enabled in creative, or with at least 2 levels and 1 lapis.
			final boolean enabled = this.minecraft.player.getAbilities().instabuild
					|| (this.minecraft.player.experienceLevel >= 2 && this.menu.lapisCount() >= 1);
			final boolean hovered = mouseX >= this.leftPos + LIST_X
					&& mouseX < this.leftPos + LIST_X + 108
					&& mouseY >= y
					&& mouseY < y + ROW_HEIGHT;
			// A disabled row ignores hovering, and its label is drawn with a different colour
			// below.
			final String sprite = !enabled
					? "enchantment_slot_disabled"
					: hovered ? "enchantment_slot_highlighted" : "enchantment_slot";
			guiGraphics.blitSprite(
					ResourceLocation.withDefaultNamespace("container/enchanting_table/" + sprite),
					this.leftPos + LIST_X,
					y,
					108,
					ROW_HEIGHT
			);

			final StableEnchantingRules.Offer offer = offers.get(offerIndex);
			// The name includes the level and is cut to 80 pixels so it fits in the slot.
			final Component label = Enchantment.getFullname(offer.enchantment(), offer.level());
			guiGraphics.drawString(
					this.font,
					this.font.substrByWidth(label, 80).getString(),
					this.leftPos + LIST_X + 5,
					y + 6,
					enabled ? -1 : -2565928,
					true
			);
		}

		if (offers.size() > VISIBLE_ROWS) {
			final int trackX = this.leftPos + 169;
			guiGraphics.fill(
					trackX,
					this.topPos + LIST_Y,
					trackX + 3,
					this.topPos + LIST_Y + ROW_HEIGHT * VISIBLE_ROWS,
					-11845835
			);
			// The 10-pixel thumb travels 47 of the track's 57 pixels. With 5 offers, firstRow 1
			// puts it at 47 / 2 = 23 and firstRow 2 at 47.
			final int thumbY = this.topPos + LIST_Y
					+ (this.firstRow * (ROW_HEIGHT * VISIBLE_ROWS - 10))
					/ (offers.size() - VISIBLE_ROWS);
			guiGraphics.fill(trackX, thumbY, trackX + 3, thumbY + 10, -2046065);
		}
	}

	/**
	 * Switches to inventory entity lighting for the book and restores 3D item lighting afterwards.
	 */
	private void renderBook(final GuiGraphics guiGraphics) {
		Lighting.setupForEntityInInventory();
		guiGraphics.pose().pushPose();
		guiGraphics.pose().translate(this.leftPos + 33.0F, this.topPos + 31.0F, 100.0F);
		// The negative X scale mirrors the model.
		guiGraphics.pose().scale(-40.0F, 40.0F, 40.0F);
		guiGraphics.pose().mulPose(Axis.XP.rotationDegrees(25.0F));
		guiGraphics.pose().mulPose(Axis.YP.rotationDegrees(-90.0F));
		guiGraphics.pose().mulPose(Axis.XP.rotationDegrees(180.0F));
		// The last argument opens the book when offers exist and closes it otherwise.
		this.bookModel.setupAnim(0.0F, 0.2F, 0.8F, this.offers().isEmpty() ? 0.0F : 1.0F);
		final VertexConsumer vertexConsumer = guiGraphics.bufferSource().getBuffer(
				this.bookModel.renderType(BOOK)
		);
		this.bookModel.renderToBuffer(
				guiGraphics.pose(),
				vertexConsumer,
				LightTexture.FULL_BRIGHT,
				OverlayTexture.NO_OVERLAY
		);
		// Flushing draws the book while this pose and lighting are still active; without it the
		// book would be drawn later under different settings.
		guiGraphics.flush();
		guiGraphics.pose().popPose();
		Lighting.setupFor3DItems();
	}

	@Override
	public boolean mouseScrolled(
			final double mouseX,
			final double mouseY,
			final double scrollX,
			final double scrollY
	) {
		// The scroll area is 114 pixels wide, 6 more than the rows, so it also covers the
		// scrollbar.
		if (this.isHovering(LIST_X, LIST_Y, 114, ROW_HEIGHT * VISIBLE_ROWS, mouseX, mouseY)) {
			// A zero delta is consumed without scrolling.
			if (scrollY == 0.0D) {
				return true;
			}
			// Reversing direction drops the leftover from the other way.
			if (this.scrollRemainder != 0.0D
					&& Math.signum(this.scrollRemainder) != Math.signum(scrollY)) {
				this.scrollRemainder = 0.0D;
			}

			this.scrollRemainder += scrollY;
			// The cast truncates toward zero. Deltas of 0.4, 0.4 and 0.4 reach 1.2, which moves
			// the list up one row and leaves 0.2; -1.5 moves it down one row.
			final int wholeRows = (int) this.scrollRemainder;
			if (wholeRows != 0) {
				final int maxFirstRow = Math.max(0, this.offers().size() - VISIBLE_ROWS);
				this.firstRow = Math.clamp(this.firstRow - wholeRows, 0, maxFirstRow);
				this.scrollRemainder -= wholeRows;
			}
			return true;
		}

		return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
	}

	@Override
	public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
		if (button == 0
				&& this.isHovering(LIST_X, LIST_Y, 108, ROW_HEIGHT * VISIBLE_ROWS, mouseX, mouseY)) {
			// The row comes from integer division, and offerIndex is the absolute offer index, not
			// the row on screen.
			final int row = ((int) mouseY - this.topPos - LIST_Y) / ROW_HEIGHT;
			final int offerIndex = this.firstRow + row;
			// The menu checks the click locally first; only then is the index sent, and the server
			// runs clickMenuButton with it.
			if (this.menu.clickMenuButton(this.minecraft.player, offerIndex)) {
				this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, offerIndex);
				return true;
			}
		}

		return super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	public void render(final GuiGraphics guiGraphics, final int mouseX, final int mouseY, final float partialTick) {
		super.render(guiGraphics, mouseX, mouseY, partialTick);
		this.renderTooltip(guiGraphics, mouseX, mouseY);
		// Every row with an offer shows the cost tooltip, enabled or not.
		if (this.isHovering(LIST_X, LIST_Y, 108, ROW_HEIGHT * VISIBLE_ROWS, mouseX, mouseY)) {
			final int row = (mouseY - this.topPos - LIST_Y) / ROW_HEIGHT;
			final int offerIndex = this.firstRow + row;
			if (offerIndex < this.offers().size()) {
				// Same cost tooltip for every row.
				guiGraphics.renderTooltip(
						this.font,
						Component.translatable(
								"container.rzerosarmament.stable_enchanting_table.cost"
						),
						mouseX,
						mouseY
				);
			}
		}
	}
}
