// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
	/** No hurt tint and no white flash, packed as u | v << 16. */
	public static final int NO_OVERLAY = 10 << 16;
}
