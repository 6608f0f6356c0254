/*
 * Checks what constructing the mod puts in place. In this JVM's client dist, one test compares
 * mod-namespace registry ids, network channels, config files, event listener names and the client
 * screen and renderer tables against fixed values; another starts a second JVM as the dedicated
 * server and scans its class-load log for client classes; the last resolves each enchantment key
 * ModEnchantments exposes in the world's registry.
 */
package com.calrevio.armament;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import com.calrevio.armament.api.ModEnchantments;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.fml.loading.HostExample;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

/** Mod start: the host constructs the mod (client dist in this JVM, the dedicated server in a JVM of its own). */
class LoadingTest extends GameTest {
    /**
     * Keeps only ids in the mod's namespace, as "namespace:path" strings, so vanilla entries don't
     * count and order doesn't matter.
     */
    private static Set<String> ids(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(RzerosArmament.MOD_ID)).map(Object::toString)
                .collect(Collectors.toSet());
    }

    @Test
    void clientDistRegistersContentListenersAndClientParts() {
        ModContainer mod = FMLLoader.load();
        assertEquals(Set.of("rzerosarmament:split_control_table", "rzerosarmament:stable_enchanting_table"), ids(BuiltInRegistries.BLOCK));
        assertEquals(Set.of("rzerosarmament:split_control_table", "rzerosarmament:stable_enchanting_table", "rzerosarmament:mod_icon"),
                ids(BuiltInRegistries.ITEM));
        assertEquals(Set.of("rzerosarmament:stable_enchanting_table"), ids(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(Set.of("rzerosarmament:trident_tuning", "rzerosarmament:stable_enchanting_table"), ids(BuiltInRegistries.MENU));
        assertEquals(Set.of("rzerosarmament:rzeros_armament"), ids(BuiltInRegistries.CREATIVE_MODE_TAB));
        assertEquals(Set.of("rzerosarmament:mighty_strength"), ids(BuiltInRegistries.MOB_EFFECT));
        assertEquals(Set.of("rzerosarmament:mighty_strength", "rzerosarmament:strong_mighty_strength"), ids(BuiltInRegistries.POTION));
        // Compared as a list, so order counts; the expected order is alphabetical over the whole
        // string.
        assertEquals(List.of("to_client rzerosarmament:mighty_approach", "to_client rzerosarmament:mighty_state",
                "to_client rzerosarmament:totem_activation", "to_server rzerosarmament:boat_riptide",
                "to_server rzerosarmament:mighty_action"), NetworkRegistry.channels());
        assertEquals(List.of("rzerosarmament-lightning-trail.toml"), mod.getConfigs().stream().map(c -> c.getFileName()).toList());
        // containsAll lets other listeners exist; names are simple class names, with nested ones
        // after a $.
        assertTrue(NeoForge.EVENT_BUS.listeners().keySet().containsAll(Set.of("EntityTickEvent$Post", "ProjectileImpactEvent",
                "LivingUseTotemEvent", "ExplosionEvent$Detonate", "ClientTickEvent$Post", "RenderLevelStageEvent")));
        // Two screens and one renderer match the two menus and the one block entity type above.
        assertEquals(2, MenuScreens.SCREENS.size());
        assertEquals(1, BlockEntityRenderers.PROVIDERS.size());
        assertTrue(mod.getCustomExtension(IConfigScreenFactory.class).isPresent());
    }

    @Test
    void dedicatedServerLoadsTheModWithoutClientClasses() throws IOException, InterruptedException {
        // The child starts with this JVM's java executable and its -javaagent arguments, so it
        // runs with the same agents.
        List<String> command = new ArrayList<>(List.of(ProcessHandle.current().info().command().orElseThrow()));
        ManagementFactory.getRuntimeMXBean().getInputArguments().stream().filter(a -> a.startsWith("-javaagent")).forEach(command::add);
        // host.dist=server selects the dedicated server, and the class+load log prints each class
        // the JVM loads, which the filter below reads.
        command.addAll(List.of("-Dhost.dist=server", "-Xlog:class+load=info", "-cp", System.getProperty("java.class.path"),
                HostExample.class.getName()));
        // Merging stderr puts the whole log into one string, which also serves as each failure
        // message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps the child from blocking on a full pipe.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), out);
        assertTrue(out.contains("Booted DEDICATED_SERVER with mod rzerosarmament") && out.contains("Stopped"), out);
        assertTrue(out.contains("menus: [rzerosarmament:stable_enchanting_table, rzerosarmament:trident_tuning]"), out);
        // The regex keeps the name after the tag, e.g. a line ending "[class,load]
        // net.minecraft.client.Minecraft source: jrt" gives net.minecraft.client.Minecraft; a mod
        // class counts as client when Client, Screen or Renderer follows com.calrevio.
        List<String> clientClasses = out.lines().filter(line -> line.contains("[class,load]"))
                .map(line -> line.replaceAll(".*\\[class,load] (\\S+).*", "$1"))
                .filter(name -> name.startsWith("net.minecraft.client.") || name.startsWith("com.mojang.blaze3d.")
                        || name.startsWith("net.neoforged.neoforge.client.") || name.matches("com\\.calrevio\\..*(Client|Screen|Renderer).*"))
                .toList();
        assertEquals(List.of(), clientClasses);
    }

    @Test
    void everyModEnchantmentKeyIsInTheLoadedRegistry() throws IllegalAccessException {
        List<String> missing = new ArrayList<>();
        // getFields returns public fields, and field.get(null) needs each to be static; an
        // instance field would throw.
        for (Field field : ModEnchantments.class.getFields()) {
            // Fields that are not enchantment-registry keys are skipped.
            if (field.get(null) instanceof ResourceKey<?> key && key.registry().equals(Registries.ENCHANTMENT.location())) {
                @SuppressWarnings("unchecked")
                ResourceKey<Enchantment> enchantment = (ResourceKey<Enchantment>) key;
                // Misses are gathered rather than failing at the first, so one run names them all.
                if (level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(enchantment).isEmpty()) {
                    missing.add(key.location().toString());
                }
            }
        }
        assertEquals(List.of(), missing);
    }
}
