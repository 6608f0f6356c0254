package com.calrevio.armament.feature.lightningtrail;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.calrevio.armament.GameTest;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** J4: createsFire is read from config/rzerosarmament-lightning-trail.toml, which the host writes and reloads. */
class LightningTrailConfigTest extends GameTest {
    @Test
    void createsFireIsReadFromTheConfigFile() throws IOException {
        Path file = Path.of("config", "rzerosarmament-lightning-trail.toml");
        String written = Files.readString(file);
        assertTrue(written.contains("[lightningTrail]") && written.contains("createsFire = false"), written);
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
}
