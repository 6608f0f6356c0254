// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** An image read through javax.imageio, its pixels kept as ARGB. */
public final class NativeImage implements AutoCloseable {
	private final Format format;
	private final int width;
	private final int height;
	private int[] pixels;

	public enum Format {
		RGBA(true), RGB(false), LUMINANCE_ALPHA(true), LUMINANCE(false);

		private final boolean alpha;

		Format(boolean alpha) {
			this.alpha = alpha;
		}

		public boolean hasAlpha() {
			return alpha;
		}
	}

	private NativeImage(Format format, int width, int height, int[] pixels) {
		this.format = format;
		this.width = width;
		this.height = height;
		this.pixels = pixels;
	}

	/**
	 * Reads through javax.imageio, where the game's NativeImage decodes with STB into native
	 * memory.
	 */
	public static NativeImage read(InputStream stream) throws IOException {
		BufferedImage image = ImageIO.read(stream);
		if (image == null) throw new IOException("Not a readable image");
		boolean alpha = image.getColorModel().hasAlpha();
		boolean grey = image.getColorModel().getNumColorComponents() == 1;
		Format format = grey ? alpha ? Format.LUMINANCE_ALPHA : Format.LUMINANCE : alpha ? Format.RGBA : Format.RGB;
		int w = image.getWidth(), h = image.getHeight();
		return new NativeImage(format, w, h, image.getRGB(0, 0, w, h, null, 0, w));
	}

	public Format format() {
		return format;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** The alpha of a format with alpha, else the luminance of a grey one. */
	public byte getLuminanceOrAlpha(int x, int y) {
		if (pixels == null) throw new IllegalStateException("Image closed");
		if (format == Format.RGB) throw new IllegalArgumentException("No luminance or alpha in " + format);
		int pixel = pixels[y * width + x];
		return (byte) (format.hasAlpha() ? pixel >>> 24 : pixel & 255);
	}

	@Override
	public void close() {
		// Only drops the pixel array; the game's close frees the native buffer.
		pixels = null;
	}
}
