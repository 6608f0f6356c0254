/*
 * On the client mod bus, this binds the trident tuning menu type to a TridentTuningScreen factory.
 * It also uses the same screen-registration event to add the tuning tooltip handler to the game
 * event bus. A static flag ensures that handler is only added once.
 */
package com.calrevio.armament.feature.tridenttuning;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Client-side registration for the Trident Tuning feature. */
@EventBusSubscriber(modid = "rzerosarmament", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class TridentTuningClient {
    /**
     * Guards against adding the tooltip listener a second time if registerScreens runs again.
     */
    private static boolean tooltipListenerRegistered;

    private TridentTuningClient() {
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(
                TridentTuningFeature.MENU.get(),
                (menu, playerInventory, title) -> new TridentTuningScreen(menu, playerInventory, title));
        // The tooltip listener is added once, from client-only screen registration.
        if (!tooltipListenerRegistered) {
            NeoForge.EVENT_BUS.addListener(TridentTuningTooltip::onItemTooltip);
            tooltipListenerRegistered = true;
        }
    }

}
