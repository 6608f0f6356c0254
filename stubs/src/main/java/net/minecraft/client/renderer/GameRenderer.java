// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.renderer;

public class GameRenderer {
	private final LightTexture lightTexture = new LightTexture();

	public LightTexture lightTexture() {
		return lightTexture;
	}
}
