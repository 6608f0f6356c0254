// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLLoader;

/** The mod list: a Config button when the loaded mod registered an IConfigScreenFactory, opening its screen. */
public class ModListScreen extends Screen {
	private final Screen parent;

	public ModListScreen(Screen parent) {
		super(Component.translatable("fml.menu.mods.title"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		ModContainer mod = FMLLoader.load();
		mod.getCustomExtension(IConfigScreenFactory.class).ifPresent(factory -> addRenderableWidget(Button.builder(
				Component.translatable("fml.menu.mods.config"), button -> minecraft.setScreen(factory.createScreen(mod, this)))
				.bounds(width / 2 - 100, height - 52, 200, 20).build()));
	}

	@Override
	public void onClose() {
		minecraft.setScreen(parent);
	}
}
