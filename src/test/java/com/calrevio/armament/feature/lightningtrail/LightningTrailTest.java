/*
 * Throws Lightning Trail tridents and spins riptide tridents in a game world, then records every
 * new LightningBolt after each tick. The tests check the bolt cadence and positions, who is hurt
 * or set burning with createsFire off and on, that an impact stops the trail unless the trident
 * has Loyalty, and one bolt per tick during a riptide spin. The `bolts` list is shared by all
 * steps of a test.
 */
package com.calrevio.armament.feature.lightningtrail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.calrevio.armament.GameTest;
import com.calrevio.armament.api.ModEnchantments;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Lightning Trail thrown and in a riptide (createsFire both ways), then the impact, owner and fire rules. */
class LightningTrailTest extends GameTest {
    /**
     * Every bolt seen so far, in the order first found, so `bolts.get(i)` is the i-th bolt of the
     * test.
     */
    private final List<LightningBolt> bolts = new ArrayList<>();

    private ItemStack trail(ItemStack stack) {
        EnchantmentHelper.updateEnchantments(stack, e -> e.set(enchantment(ModEnchantments.LIGHTNING_TRAIL), 1));
        return stack;
    }

    private ThrownTrident thrown(int loyalty, double dy) {
        var trident = new ThrownTrident(level, player, trail(enchanted(Items.TRIDENT, Enchantments.LOYALTY, loyalty)));
        // Thrown along +X with the given upward component, at speed 1.2 and no inaccuracy.
        trident.shoot(1.0, dy, 0.0, 1.2F, 0.0F);
        level.addFreshEntity(trident);
        return trident;
    }

    private ServerPlayer bystander(double x, double z) {
        var other = new ServerPlayer(server, level);
        other.moveTo(x, 0.0, z, 0.0F, 0.0F);
        level.addNewPlayer(other);
        return other;
    }

    /** Ticks once; answers the number of new bolts. */
    private int tickBolts() {
        tick(1);
        int before = bolts.size();
        level.getAllEntities().forEach(e -> {
            if (e instanceof LightningBolt bolt && !bolts.contains(bolt)) bolts.add(bolt);
        });
        // Only bolts not already listed are counted, so a bolt that lasts several ticks is counted
        // once.
        return bolts.size() - before;
    }

    @Test
    void thrownTridentStrikesTheGroundOnItsCadenceWithoutFire() {
        var other = bystander(3.5, 0.5);
        // The bystander starts with 100 fire ticks to show whether the bolts add fire.
        other.setRemainingFireTicks(100);
        thrown(0, 0.8);
        var ages = new ArrayList<Integer>();
        for (int age = 1; age <= 10; age++) {
            if (tickBolts() > 0) ages.add(age);
        }
        // Within 10 ticks of the throw, bolts appear on ticks 1, 3, 6 and 8.
        assertEquals(List.of(1, 3, 6, 8), ages);
        // Each bolt stands at y 0 on an air block, that is, on the ground below the trident.
        bolts.forEach(b -> assertTrue(b.getY() == 0.0 && level.getBlockState(b.blockPosition()).isAir()));
        assertEquals(20.0F, player.getHealth());
        assertTrue(other.getHealth() < 20.0F);
        // 100 minus the 10 elapsed ticks leaves 90, so the bolts neither lit nor extended the
        // bystander's fire.
        assertEquals(90, other.getRemainingFireTicks());
    }

    @Test
    void withFireOnBoltsBurnOthersButSpareTheOwner() {
        var other = bystander(1.5, 2.0);
        // Fire is enabled only inside try; finally turns it off again even if ticking throws.
        LightningTrailConfig.CREATES_FIRE.set(true);
        try {
            thrown(0, 0.8);
            tickBolts();
            tickBolts();
        } finally {
            LightningTrailConfig.CREATES_FIRE.set(false);
        }
        // With fire on, the first bolt's block becomes fire.
        assertTrue(level.getBlockState(bolts.get(0).blockPosition()).is(Blocks.FIRE));
        assertTrue(other.getHealth() < 20.0F && other.getRemainingFireTicks() > 0);
        assertEquals(20.0F, player.getHealth());
        // The owner takes neither damage nor fire ticks.
        assertEquals(0, player.getRemainingFireTicks());
    }

    /** Bolts in the ten ticks after the trident hits a target. */
    private int boltsAfterImpact(int loyalty) {
        var target = bystander(3.5, 0.5);
        var trident = thrown(loyalty, 0.0);
        while (trident.getDeltaMovement().x > 0.0) tickBolts();
        int after = 0;
        for (int i = 0; i < 10; i++) after += tickBolts();
        // Discards the target so the next call's fresh bystander is the only one present.
        target.discard();
        return after;
    }

    @Test
    void anImpactEndsTheTrailUnlessLoyalty() {
        // Without Loyalty no bolts follow the impact; with Loyalty 3 some do.
        assertEquals(0, boltsAfterImpact(0));
        assertTrue(boltsAfterImpact(3) > 0);
    }

    @Test
    void riptideSpinStrikesAtThePlayerEachTick() {
        var stack = trail(enchanted(Items.TRIDENT, Enchantments.RIPTIDE, 3));
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // A 20-tick spin on a Riptide III trident that carries Lightning Trail.
        player.startAutoSpinAttack(20, 8.0F, stack);
        for (int i = 0; i < 5; i++) {
            assertEquals(1, tickBolts());
            // Each of the first 5 ticks adds exactly one bolt, at the player's exact position.
            assertEquals(player.position(), bolts.get(i).position());
        }
        // The spinning player takes no damage from the bolts.
        assertEquals(20.0F, player.getHealth());
    }
}
