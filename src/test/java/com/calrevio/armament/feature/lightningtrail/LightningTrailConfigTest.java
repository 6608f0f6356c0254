/*
 * Runs two checks on the Lightning Trail config. The first rewrites createsFire in the TOML on
 * disk, reloads the first config that FML loaded, and reads the value through `CREATES_FIRE`. The
 * second opens the mod list's Config screen, checks the drawing order, and toggles the setting
 * with its button. Both tests leave the setting false, so later tests start with fire off.
 */
package com.calrevio.armament.feature.lightningtrail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.calrevio.armament.GameTest;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.client.gui.ModListScreen;

import org.junit.jupiter.api.Test;

/** Lightning Trail config: createsFire is read from config/rzerosarmament-lightning-trail.toml, and the mod list's config screen toggles it. */
class LightningTrailConfigTest extends GameTest {
    @Test
    void createsFireIsReadFromTheConfigFile() throws IOException {
        Path file = Path.of("config", "rzerosarmament-lightning-trail.toml");
        String written = Files.readString(file);
        // The file on disk must already hold the lightningTrail section with createsFire set to
        // false; the message shows its text on failure.
        assertTrue(written.contains("[lightningTrail]") && written.contains("createsFire = false"), written);
        // Treats the first loaded config as this file's config.
        ModConfig config = FMLLoader.load().getConfigs().get(0);
        try {
            Files.writeString(file, written.replace("createsFire = false", "createsFire = true"));
            config.load(Path.of("config"));
            assertTrue(LightningTrailConfig.CREATES_FIRE.getAsBoolean());
        } finally {
            Files.writeString(file, written);
            config.load(Path.of("config"));
        }
        assertFalse(LightningTrailConfig.CREATES_FIRE.getAsBoolean());
    }

    /**
     * Field initializer, so each test instance joins the player as a client, including the
     * file-only test.
     */
    private final Minecraft mc = server.join(player);

    private void click(String label) {
        // Takes the first child whose label equals the text exactly; every child is cast to
        // AbstractWidget, and finding no match throws.
        AbstractWidget button = mc.screen.children().stream().map(AbstractWidget.class::cast)
                .filter(widget -> widget.getMessage().getString().equals(label)).findFirst().orElseThrow();
        // Clicks one pixel inside the widget's top-left corner with button 0.
        mc.screen.mouseClicked(button.getX() + 1, button.getY() + 1, 0);
    }

    @Test
    void theModListsConfigScreenTogglesSavesRelabelsAndReturns() throws IOException {
        ModListScreen modList = new ModListScreen(null);
        mc.setScreen(modList);
        click("Config");
        mc.render(0.0F);
        // One background, then the two buttons, then the title and description over them.
        assertEquals(List.of("fill", "fill", "text", "fill", "text", "text", "text"),
                mc.gameRenderer.gui().drawn().stream().map(GuiGraphics.Drawn::kind).toList());
        // The label shows the current state. Clicking "OFF" turns fire on and writes createsFire =
        // true to the file at once.
        click("Lightning Creates Fire: OFF");
        assertTrue(Files.readString(Path.of("config", "rzerosarmament-lightning-trail.toml")).contains("createsFire = true"));
        // The same button, relabelled "ON", turns it back off.
        click("Lightning Creates Fire: ON");
        assertFalse(LightningTrailConfig.CREATES_FIRE.getAsBoolean());
        click("Done");
        // "Done" must return to the very mod list instance that opened the config screen.
        assertSame(modList, mc.screen);
    }
}
