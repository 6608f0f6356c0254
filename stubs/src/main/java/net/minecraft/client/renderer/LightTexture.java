// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.renderer;

public class LightTexture {
	public static final int FULL_BRIGHT = pack(15, 15);
	private boolean lightLayerOn;

	public static int pack(int blockLight, int skyLight) {
		return blockLight << 4 | skyLight << 20;
	}

	public void turnOnLightLayer() {
		lightLayerOn = true;
	}
}
