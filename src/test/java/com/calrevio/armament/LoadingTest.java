package com.calrevio.armament;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.calrevio.armament.api.ModEnchantments;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

import org.junit.jupiter.api.Test;

/** J1 (client dist in this JVM; the dedicated server in a JVM of its own) and J4's config file. */
class LoadingTest extends GameTest {
    @Test
    void everyModEnchantmentKeyIsInTheLoadedRegistry() throws IllegalAccessException {
        List<String> missing = new ArrayList<>();
        for (Field field : ModEnchantments.class.getFields()) {
            if (field.get(null) instanceof ResourceKey<?> key && key.registry().equals(Registries.ENCHANTMENT.location())) {
                @SuppressWarnings("unchecked")
                ResourceKey<Enchantment> enchantment = (ResourceKey<Enchantment>) key;
                if (level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(enchantment).isEmpty()) {
                    missing.add(key.location().toString());
                }
            }
        }
        assertEquals(List.of(), missing);
    }
}
