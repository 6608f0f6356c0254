// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class GameRenderer {
	private final LightTexture lightTexture = new LightTexture();
	/** The items shown popping up over the screen (a totem's use), in order. */
	public final List<ItemStack> itemActivations = new ArrayList<>();

	public LightTexture lightTexture() {
		return lightTexture;
	}

	public void displayItemActivation(ItemStack stack) {
		itemActivations.add(stack);
	}
}
