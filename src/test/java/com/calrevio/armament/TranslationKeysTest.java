/*
 * Gathers every translation key the mod's code and registered content imply, then asserts that
 * en_us.json defines each one. Keys come from regex scans of every .java file under
 * basedir/src/main/java, from the public ResourceKey fields of ModEnchantments, and from the
 * mod-namespaced items, blocks, mob effects and potions. The missing keys are compared to an empty
 * list, so a failure names each absent key in sorted order.
 */
package com.calrevio.armament;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.calrevio.armament.api.ModEnchantments;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

/** Every key the code and its registered content show resolves in en_us.json. */
class TranslationKeysTest extends GameTest {
    /**
     * Matches a quoted string whose first dot follows a word and that continues with
     * "rzerosarmament"; for example "gui.rzerosarmament.title" yields gui.rzerosarmament.title.
     */
    private static final Pattern LITERAL = Pattern.compile("\"(\\w+\\.rzerosarmament[\\w.]*)\"");
    /**
     * Matches `String NAME = "value";` declarations, whose values become prefixes for CONCAT.
     */
    private static final Pattern CONSTANT = Pattern.compile("String (\\w+) = \"([^\"]*)\";");
    /**
     * Matches `NAME + "suffix"`; the match counts only when NAME is a constant declared in the
     * same file.
     */
    private static final Pattern CONCAT = Pattern.compile("(\\w+) \\+ \"([\\w.]+)\"");

    @Test
    void everyKeyResolvesInEnUs() throws IOException, IllegalAccessException {
        Set<String> keys = new TreeSet<>();
        Set<String> prefixes = new TreeSet<>();
        try (Stream<Path> files = Files.walk(Path.of(System.getProperty("basedir"), "src/main/java"))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".java")).toList()) {
                String source = Files.readString(file);
                // Constants are collected per file, so a prefix declared in one file never
                // completes a concatenation in another.
                Map<String, String> constants = new HashMap<>();
                CONSTANT.matcher(source).results().forEach(m -> constants.put(m.group(1), m.group(2)));
                LITERAL.matcher(source).results().forEach(m -> keys.add(m.group(1)));
                for (Matcher m = CONCAT.matcher(source); m.find(); ) {
                    if (constants.containsKey(m.group(1))) {
                        prefixes.add(constants.get(m.group(1)));
                        // For example, PREFIX = "a.rzerosarmament." with PREFIX + "fire" records
                        // the prefix and adds the key a.rzerosarmament.fire.
                        keys.add(constants.get(m.group(1)) + m.group(2));
                    }
                }
            }
        }
        // Prefix values can also match LITERAL. Without this removal, a bare prefix would be
        // demanded as a key.
        keys.removeAll(prefixes);
        for (var field : ModEnchantments.class.getFields()) {
            if (field.get(null) instanceof ResourceKey<?> key) {
                // A key such as mod:name becomes enchantment.mod.name.
                keys.add(key.location().toLanguageKey("enchantment"));
            }
        }
        BuiltInRegistries.ITEM.keySet().stream().filter(this::mod).forEach(id -> keys.add(BuiltInRegistries.ITEM.get(id).getDescriptionId()));
        BuiltInRegistries.BLOCK.keySet().stream().filter(this::mod).forEach(id -> keys.add(id.toLanguageKey("block")));
        BuiltInRegistries.MOB_EFFECT.keySet().stream().filter(this::mod).forEach(id -> keys.add(id.toLanguageKey("effect")));
        // A potion id contributes four keys under the vanilla item prefix, one per item kind,
        // using only its path.
        BuiltInRegistries.POTION.keySet().stream().filter(this::mod).forEach(id -> List.of("potion", "splash_potion", "lingering_potion", "tipped_arrow")
                .forEach(kind -> keys.add("item.minecraft." + kind + ".effect." + id.getPath())));

        JsonObject lang;
        try (var reader = new InputStreamReader(getClass().getResourceAsStream("/assets/rzerosarmament/lang/en_us.json"), StandardCharsets.UTF_8)) {
            lang = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // Comparing against an empty list makes the failure message show the sorted missing keys.
        assertEquals(List.of(), keys.stream().filter(key -> !lang.has(key)).toList());
    }

    private boolean mod(ResourceLocation id) {
        return id.getNamespace().equals(RzerosArmament.MOD_ID);
    }
}
