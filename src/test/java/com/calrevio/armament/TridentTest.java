/*
 * Throws enchanted tridents in a game world and checks what Fan Split, Shotgun Split and Multishot
 * add: how many extra tridents, at what angles, when, and what they may carry. It also checks that
 * split children bypass hit invulnerability and that Explosive Shot blasts once without pushing
 * tridents. `thrown` spawns a trident with an exact direction. `children` treats every other
 * trident in the level as a child and asserts each one is unpickable and stripped.
 * `healthAfterDrop` drops stacks straight onto a fresh player.
 */
package com.calrevio.armament;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.calrevio.armament.api.ModEnchantments;
import com.calrevio.armament.api.TridentTuningData;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Fan Split, Shotgun Split, Multishot, split damage and Explosive Shot, with the tuned delay and once-only rules. */
class TridentTest extends GameTest {
    private ItemStack trident(ResourceKey<Enchantment> key, int enchantmentLevel) {
        var stack = enchanted(Items.TRIDENT, key, enchantmentLevel);
        // Every test trident also gets Loyalty I, so `children` can check that children lose it.
        EnchantmentHelper.updateEnchantments(stack, e -> e.set(enchantment(Enchantments.LOYALTY), 1));
        return stack;
    }

    private ThrownTrident thrown(ItemStack stack, Vec3 from, Vec3 velocity) {
        var trident = new ThrownTrident(level, player, stack);
        trident.setPos(from);
        // The speed is the velocity's length and the inaccuracy is 0, so the direction is exact.
        trident.shoot(velocity.x, velocity.y, velocity.z, (float) velocity.length(), 0.0F);
        level.addFreshEntity(trident);
        return trident;
    }

    private ThrownTrident thrown(ItemStack stack) {
        return thrown(stack, player.getEyePosition(), new Vec3(1.0, 0.5, 0.0));
    }

    /** The other tridents, checked to be stripped children. */
    private List<ThrownTrident> children(ThrownTrident parent, ResourceKey<Enchantment> key) {
        // Any other trident in the level counts, so tests that call this must not spawn unrelated
        // tridents.
        var children = level.getAllEntities().stream().filter(e -> e instanceof ThrownTrident && e != parent)
                .map(ThrownTrident.class::cast).toList();
        for (ThrownTrident child : children) {
            assertEquals(AbstractArrow.Pickup.DISALLOWED, child.pickup);
            assertEquals(0, child.getWeaponItem().getEnchantmentLevel(enchantment(Enchantments.LOYALTY)));
            assertEquals(0, child.getWeaponItem().getEnchantmentLevel(enchantment(key)));
        }
        return children;
    }

    private static double degrees(Vec3 a, Vec3 b) {
        // The angle from the dot product; for example (1,0,0) and (0,0,1) give 90.
        return Math.toDegrees(Math.acos(a.dot(b) / a.length() / b.length()));
    }

    @Test
    void fanSplitFansChildrenAcrossTheAngle() {
        var parent = thrown(trident(ModEnchantments.FAN_SPLIT, 2));
        tick(1);
        Vec3 v = parent.getDeltaMovement();
        // Fan Split II gives four children, two per side, at 15 and 30 degrees of horizontal
        // heading from the parent, compared after rounding.
        assertEquals(List.of(-30L, -15L, 15L, 30L), children(parent, ModEnchantments.FAN_SPLIT).stream().map(c -> Math.round(
                Math.toDegrees(Math.atan2(c.getDeltaMovement().z, c.getDeltaMovement().x) - Math.atan2(v.z, v.x)))).sorted().toList());
    }

    @Test
    void splitWaitsForTheTunedDelayAndHappensOnce() {
        var stack = trident(ModEnchantments.FAN_SPLIT, 1);
        // Sets a fan delay of 4 on the stack before throwing.
        TridentTuningData.write(stack, TridentTuningData.Setting.FAN_DELAY, 4);
        var parent = thrown(stack);
        for (int count : new int[] {0, 0, 0, 2, 2, 2, 2, 2}) {
            tick(1);
            assertEquals(count, children(parent, ModEnchantments.FAN_SPLIT).size());
        }
    }

    @Test
    void shotgunSplitScattersChildrenInTheCone() {
        var parent = thrown(trident(ModEnchantments.SHOTGUN_SPLIT, 2));
        tick(1);
        var children = children(parent, ModEnchantments.SHOTGUN_SPLIT);
        // Shotgun Split II yields six children, each within 30 degrees of the parent's velocity
        // plus a small tolerance.
        assertEquals(6, children.size());
        children.forEach(c -> assertTrue(degrees(c.getDeltaMovement(), parent.getDeltaMovement()) <= 30.0 + 1.0E-6));
    }

    @Test
    void multishotAddsTridentsTurnedAboutTheOwnersUp() {
        player.moveTo(0.5, 0.0, 0.5, 40.0F, 30.0F);
        // `children` is called without a tick, so Multishot's extra tridents must exist as soon as
        // the parent is added.
        var parent = thrown(trident(Enchantments.MULTISHOT, 1), player.getEyePosition(), player.getLookAngle());
        var children = children(parent, Enchantments.MULTISHOT);
        assertEquals(2, children.size());
        for (ThrownTrident child : children) {
            assertEquals(10.0, degrees(child.getDeltaMovement(), parent.getDeltaMovement()), 1.0E-4);
            // Each child is 10 degrees off the parent and perpendicular to the owner's up vector,
            // which means it is turned about that axis.
            assertEquals(0.0, child.getDeltaMovement().dot(player.getUpVector(1.0F)), 1.0E-6);
        }
    }

    /** Drops the tridents onto a bystander; answers its health. */
    private float healthAfterDrop(ItemStack... stacks) {
        var target = new ServerPlayer(server, level);
        target.moveTo(5.5, 0.0, 5.5, 0.0F, 0.0F);
        level.addNewPlayer(target);
        // Drops each trident from 4 blocks above the target at 1 block per tick; the 4 ticks that
        // follow cover the fall.
        for (ItemStack stack : stacks) thrown(stack, new Vec3(5.5, 4.0, 5.5), new Vec3(0.0, -1.0, 0.0));
        tick(4);
        return target.getHealth();
    }

    @Test
    void splitChildrenHitThroughInvulnerabilityOthersDoNot() {
        assertTrue(healthAfterDrop(trident(ModEnchantments.FAN_SPLIT, 1)) <= 0.0F);
        // Two plain tridents leave 12, that is 20 minus one trident hit of 8, because the second
        // hit is blocked by invulnerability.
        assertEquals(12.0F, healthAfterDrop(new ItemStack(Items.TRIDENT), new ItemStack(Items.TRIDENT)));
    }

    @Test
    void explosiveShotBlastsOnceAfterTheImpactSparingTridents() {
        var resting = thrown(new ItemStack(Items.TRIDENT), new Vec3(6.5, 2.0, 5.5), Vec3.ZERO);
        // A motionless trident with no gravity, one block beside the drop point, used to show
        // whether the blast pushes it.
        resting.setNoGravity(true);
        assertTrue(healthAfterDrop(trident(ModEnchantments.EXPLOSIVE_SHOT, 1)) < 12.0F);
        // The blast must leave the resting trident's velocity at zero.
        assertEquals(Vec3.ZERO, resting.getDeltaMovement());
        tick(20);
        // After 20 more ticks there is still only one explosion sound.
        assertEquals(1, level.sounds.stream().filter(s -> s.sound() == SoundEvents.GENERIC_EXPLODE.value()).count());
    }
}
