/*
 * Confirms each mixin in TARGETS was merged into its target, by loading the target class and
 * finding a declared method or field whose MixinMerged annotation names that mixin. It then checks
 * the interfaces the mixins add are implemented by Boat and LivingEntity, and that the agent's
 * ERRORS list is empty. It does not extend GameTest, so no world is built.
 */
package com.calrevio.armament;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.calrevio.armament.feature.boatenchant.BoatSpinAccess;
import com.calrevio.armament.feature.boatenchant.BoatStateAccess;
import com.calrevio.armament.feature.mightystrength.MightyStrengthMotion;
import com.calrevio.armament.feature.mightystrength.MightyStrengthSoundAccess;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.vehicle.Boat;
import net.neoforged.fml.loading.agent.MixinAgent;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

class MixinsAppliedTest {
    /**
     * Keys are mixin names under com.calrevio.armament.mixin, values fully qualified targets;
     * several mixins share one target, such as four on LivingEntity. Map.ofEntries rejects a
     * repeated key, so each mixin appears once.
     */
    private static final Map<String, String> TARGETS = Map.ofEntries(
            Map.entry("boatenchant.BoatItemMixin", "net.minecraft.world.item.BoatItem"),
            Map.entry("boatenchant.BoatMixin", "net.minecraft.world.entity.vehicle.Boat"),
            Map.entry("boatenchant.LivingBoatSpinMixin", "net.minecraft.world.entity.LivingEntity"),
            Map.entry("boatenchant.VehicleEntityMixin", "net.minecraft.world.entity.vehicle.VehicleEntity"),
            Map.entry("mightystrength.MightyEntityInterpolationMixin", "net.minecraft.world.entity.LivingEntity"),
            Map.entry("mightystrength.MightyHoldPoseMixin", "net.minecraft.world.entity.LivingEntity"),
            Map.entry("mightystrength.MightySoundMixin", "net.minecraft.world.entity.LivingEntity"),
            Map.entry("client.BoatRendererMixin", "net.minecraft.client.renderer.entity.BoatRenderer"),
            Map.entry("client.BoatRiptideCameraMixin", "net.minecraft.client.Camera"),
            Map.entry("mightystrength.MightyApproachPacketMixin", "net.minecraft.client.multiplayer.ClientPacketListener"),
            Map.entry("mightystrength.MightyAreaCracksMixin", "net.minecraft.client.renderer.LevelRenderer"),
            Map.entry("mightystrength.MightyCameraMixin", "net.minecraft.client.Camera"),
            Map.entry("client.TotemActivationMixin", "net.minecraft.client.multiplayer.ClientPacketListener"),
            Map.entry("mightystrength.MightyInputMixin", "net.minecraft.client.Minecraft"),
            Map.entry("mightystrength.MightyEntityRenderMixin", "net.minecraft.client.renderer.entity.LivingEntityRenderer"),
            Map.entry("mightystrength.MightyPlayerPoseMixin", "net.minecraft.client.model.PlayerModel"));

    @Test
    void everyMixinIsAppliedToItsTarget() throws ClassNotFoundException {
        List<String> missing = new ArrayList<>();
        for (Map.Entry<String, String> entry : TARGETS.entrySet()) {
            // A target not on the class path throws ClassNotFoundException and fails the test.
            Class<?> target = Class.forName(entry.getValue());
            String mixin = "com.calrevio.armament.mixin." + entry.getKey();
            // Only declared methods and fields are searched, and the annotation's mixin name must
            // equal the full mixin class name exactly.
            boolean merged = Stream.of(target.getDeclaredMethods(), target.getDeclaredFields()).flatMap(Stream::of)
                    .map(member -> member.getAnnotation(MixinMerged.class))
                    .anyMatch(annotation -> annotation != null && annotation.mixin().equals(mixin));
            // Misses are gathered so one failure lists them all.
            if (!merged) {
                missing.add(mixin);
            }
        }
        assertEquals(List.of(), missing);
        // Interfaces added by mixins show up as assignability of the target class.
        assertTrue(BoatStateAccess.class.isAssignableFrom(Boat.class));
        assertTrue(MightyStrengthMotion.Interpolation.class.isAssignableFrom(LivingEntity.class));
        assertTrue(MightyStrengthSoundAccess.class.isAssignableFrom(LivingEntity.class));
        assertTrue(BoatSpinAccess.class.isAssignableFrom(LivingEntity.class));
        assertEquals(List.of(), MixinAgent.ERRORS);
    }
}
