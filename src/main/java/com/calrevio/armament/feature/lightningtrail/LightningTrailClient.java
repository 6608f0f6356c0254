package com.calrevio.armament.feature.lightningtrail;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * Client-side registration for the Lightning Trail config screen.
 */
public final class LightningTrailClient {
    private LightningTrailClient() {
    }

    /**
     * Registers this feature's config screen.
     *
     * @param container container receiving the client extension point
     */
    public static void register(ModContainer container) {
        // The container argument is unused. The screen only needs the parent so that closing it
        // returns there.
        IConfigScreenFactory factory = (modContainer, parent) -> new LightningTrailConfigScreen(parent);
        container.registerExtensionPoint(IConfigScreenFactory.class, factory);
    }
}
