/*
 * On the client, binds the table's menu type to StableEnchantingScreen and its block entity type
 * to StableEnchantingRenderer during mod-bus registration. Both handlers call get() on the
 * suppliers in StableEnchantingFeature, so those registrations must have completed by the time
 * these events fire.
 */
package com.calrevio.armament.feature.stableenchanting;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "rzerosarmament", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class StableEnchantingClient {
	private StableEnchantingClient() { }

	@SubscribeEvent
	public static void registerScreens(final RegisterMenuScreensEvent event) {
		// Without this binding the client cannot open a screen for the menu the server sends.
		event.register(
				StableEnchantingFeature.MENU.get(),
				(menu, inventory, title) -> new StableEnchantingScreen(menu, inventory, title)
		);
	}

	@SubscribeEvent
	public static void registerRenderers(final EntityRenderersEvent.RegisterRenderers event) {
		event.registerBlockEntityRenderer(
				StableEnchantingFeature.BLOCK_ENTITY.get(),
				StableEnchantingRenderer::new
		);
	}
}
