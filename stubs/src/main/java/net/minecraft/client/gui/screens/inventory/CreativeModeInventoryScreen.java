// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/** The creative inventory: a row of tab icons over the first tab's title and display items. */
public class CreativeModeInventoryScreen extends Screen {
	/**
	 * Unlike the game's creative screen, which is a container screen with a menu, this one has no
	 * slots, cannot be clicked or scrolled, and always shows the first tab's items.
	 */
	private final FeatureFlagSet enabledFeatures;
	private final boolean operatorTabs;
	private final List<CreativeModeTab> tabs = BuiltInRegistries.CREATIVE_MODE_TAB.stream().toList();
	private int leftPos;
	private int topPos;

	public CreativeModeInventoryScreen(LocalPlayer player, FeatureFlagSet enabledFeatures, boolean operatorTabs) {
		super(Component.empty());
		this.enabledFeatures = enabledFeatures;
		this.operatorTabs = operatorTabs;
	}

	@Override
	protected void init() {
		leftPos = (width - 195) / 2;
		topPos = (height - 136) / 2;
		CreativeModeTab.ItemDisplayParameters parameters =
				new CreativeModeTab.ItemDisplayParameters(enabledFeatures, operatorTabs, minecraft.level.registryAccess());
		tabs.forEach(tab -> tab.buildContents(parameters));
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.render(graphics, mouseX, mouseY, partialTick);
		for (int i = 0; i < tabs.size(); i++) graphics.renderItem(tabs.get(i).getIconItem(), leftPos + i * 28 + 6, topPos - 22);
		graphics.drawString(font, tabs.get(0).getDisplayName(), leftPos + 8, topPos + 6, 0x404040, false);
		List<ItemStack> items = tabs.get(0).getDisplayItems();
		for (int i = 0; i < items.size(); i++) graphics.renderItem(items.get(i), leftPos + 9 + i % 9 * 18, topPos + 18 + i / 9 * 18);
	}
}
