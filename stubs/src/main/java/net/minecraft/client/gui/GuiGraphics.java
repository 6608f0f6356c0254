// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

/** Records what a screen draws, in screen coordinates after the pose, instead of drawing it. */
public class GuiGraphics {
	private final int width;
	private final int height;
	private final MultiBufferSource.BufferSource bufferSource;
	private final PoseStack pose = new PoseStack();
	private final List<Drawn> drawn = new ArrayList<>();

	/** One recorded draw: kind is fill, blit, sprite, text, tooltip, item, scissor or end_scissor. */
	public record Drawn(String kind, int x0, int y0, int x1, int y1, int color, String text, ResourceLocation texture) {
	}

	public GuiGraphics(int width, int height, MultiBufferSource.BufferSource bufferSource) {
		this.width = width;
		this.height = height;
		this.bufferSource = bufferSource;
	}

	public List<Drawn> drawn() {
		return drawn;
	}

	private void record(String kind, int x0, int y0, int x1, int y1, int color, String text, ResourceLocation texture) {
		Vector3f a = pose.last().pose().transformPosition(x0, y0, 0, new Vector3f());
		Vector3f b = pose.last().pose().transformPosition(x1, y1, 0, new Vector3f());
		drawn.add(new Drawn(kind, Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)),
				Math.round(Math.max(a.x, b.x)), Math.round(Math.max(a.y, b.y)), color, text, texture));
	}

	public int guiWidth() {
		return width;
	}

	public int guiHeight() {
		return height;
	}

	public PoseStack pose() {
		return pose;
	}

	public MultiBufferSource.BufferSource bufferSource() {
		return bufferSource;
	}

	public void flush() {
		bufferSource.endBatch();
	}

	public void fill(int x0, int y0, int x1, int y1, int color) {
		record("fill", x0, y0, x1, y1, color, null, null);
	}

	public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
		record("blit", x, y, x + width, y + height, -1, u + "," + v, texture);
	}

	public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
		record("sprite", x, y, x + width, y + height, -1, null, sprite);
	}

	/**
	 * The dropShadow flag is ignored, and the recorded text carries no mark of it.
	 */
	public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
		record("text", x, y, x + font.width(text), y + font.lineHeight, color, text, null);
		return x + font.width(text);
	}

	public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
		return drawString(font, text.getString(), x, y, color, dropShadow);
	}

	public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
		drawString(font, text, centerX - font.width(text) / 2, y, color, true);
	}

	/** Breaks the text at spaces into lines no wider than the width. */
	public void drawWordWrap(Font font, Component text, int x, int y, int lineWidth, int color) {
		String line = "";
		for (String word : text.getString().split(" ")) {
			String longer = line.isEmpty() ? word : line + " " + word;
			if (!line.isEmpty() && font.width(longer) > lineWidth) {
				drawString(font, line, x, y, color, false);
				y += font.lineHeight;
				longer = word;
			}
			line = longer;
		}
		drawString(font, line, x, y, color, false);
	}

	/**
	 * The tooltip is recorded at the mouse point with the text's bare size, whereas Minecraft
	 * draws a padded box offset from the cursor and kept on screen.
	 */
	public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
		record("tooltip", mouseX, mouseY, mouseX + font.width(text), mouseY + font.lineHeight, -1, text.getString(), null);
	}

	/**
	 * Each line is recorded as its own tooltip 10 pixels below the last, whereas Minecraft draws
	 * all the lines in one tooltip box.
	 */
	public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
		for (int i = 0; i < lines.size(); i++) renderTooltip(font, lines.get(i), mouseX, mouseY + i * 10);
	}

	public void renderItem(ItemStack stack, int x, int y) {
		if (!stack.isEmpty()) record("item", x, y, x + 16, y + 16, -1, stack.toString(), null);
	}

	public void enableScissor(int x0, int y0, int x1, int y1) {
		record("scissor", x0, y0, x1, y1, -1, null, null);
	}

	public void disableScissor() {
		record("end_scissor", 0, 0, 0, 0, -1, null, null);
	}
}
