/*
 * Runs the Mighty Strength potions and the enchanted totems of undying inside a game world. Each
 * test builds a stack, puts it in a hand and deals a lethal hit. It then advances ticks and
 * asserts on health, effects, the held stack, blocks, explosion sounds or counted lightning bolts.
 * `totem` builds the stack, `pop` delivers the hit, and `playerAt` adds extra players so several
 * totems can resolve in one world without touching the shared `player`. `bolts` is filled only by
 * the event-bus listener that `countBolts` registers, so a test must call `countBolts` before its
 * totem pops.
 */
package com.calrevio.armament;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrevio.armament.api.ModEnchantments;
import com.calrevio.armament.api.TotemUseContract;
import com.calrevio.armament.feature.mightystrength.MightyStrengthFeature;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.junit.jupiter.api.Test;

/** Mighty Strength potions drunk, then totems popped by lethal hits, and the rules they branch on. */
class TotemTest extends GameTest {
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND, OFF = InteractionHand.OFF_HAND;
    /**
     * Bolts that joined this test's level after `countBolts`; an instance field, so JUnit's new
     * instance per test starts it at zero.
     */
    private int bolts;

    /** A totem with Unbreaking at the level (0: none) and each other enchantment at I. */
    @SafeVarargs
    private ItemStack totem(int unbreaking, ResourceKey<Enchantment>... keys) {
        ItemStack stack = new ItemStack(Items.TOTEM_OF_UNDYING);
        EnchantmentHelper.updateEnchantments(stack, e -> {
            // Unbreaking is written only when the level is above zero, so `totem(0, ...)` carries
            // just the listed keys.
            if (unbreaking > 0) e.set(enchantment(Enchantments.UNBREAKING), unbreaking);
            for (ResourceKey<Enchantment> key : keys) e.set(enchantment(key), 1);
        });
        return stack;
    }

    /** The player, holding the totem, takes a hit of exactly its full health. */
    private ServerPlayer pop(ServerPlayer p, InteractionHand hand, ItemStack totem) {
        p.setItemInHand(hand, totem);
        // The 20-point generic hit kills a player without a totem, so surviving it proves the
        // totem's effect.
        p.hurt(p.damageSources().generic(), 20.0F);
        // Returns the same player so a call can both pop and bind the player, as in
        // `afterglowEndsInDeathWhenSpentMovedOrTossed`.
        return p;
    }

    private ServerPlayer playerAt(int x) {
        ServerPlayer p = new ServerPlayer(server, level);
        // Centres the player on block column x at y 0, so tests can place several poppers on
        // separate columns.
        p.setPos(x + 0.5, 0.0, 0.5);
        // Adding the player to the level is what lets ticks, effects and events reach it.
        level.addNewPlayer(p);
        return p;
    }

    private void countBolts() {
        // Adds one only for a LightningBolt joining this test's level; any other entity or level
        // adds zero.
        NeoForge.EVENT_BUS.addListener(EntityJoinLevelEvent.class, e -> bolts += e.getLevel() == level && e.getEntity() instanceof LightningBolt ? 1 : 0);
    }

    @Test
    void drinkingMightyStrengthPotions() {
        // Pass 0 drinks POTION and pass 1 drinks STRONG_POTION, and the test expects the same
        // duration for both.
        for (int amplifier = 0; amplifier < 2; amplifier++) {
            ItemStack potion = new ItemStack(Items.POTION);
            potion.set(DataComponents.POTION_CONTENTS, new PotionContents(amplifier == 0 ? MightyStrengthFeature.POTION : MightyStrengthFeature.STRONG_POTION));
            player.setItemInHand(MAIN, potion);
            potion.use(level, player, MAIN);
            // The stack is used once and the remaining drinking time is ticked away, after which
            // the effect should be present.
            tick(32);
            MobEffectInstance effect = player.getEffect(MightyStrengthFeature.MIGHTY_STRENGTH);
            assertEquals(amplifier, effect.getAmplifier());
            assertEquals(3600, effect.getDuration());
            // The drunk potion must leave the main hand empty.
            assertTrue(player.getMainHandItem().isEmpty());
        }
    }

    @Test
    void unbreakingTotemIsKeptWithOneMoreDamageAndFollowsUnbreaking() {
        player.setItemInHand(MAIN, totem(2));
        // A hit of 100, far over full health, still leaves exactly 1 health, so the totem absorbs
        // any lethal amount.
        player.hurt(player.damageSources().generic(), 100.0F);
        ItemStack kept = player.getMainHandItem();
        assertEquals(1.0F, player.getHealth());
        // The Unbreaking II totem is kept as one item with 1 damage and a maximum of 32.
        assertEquals(List.of(1, 1, 32), List.of(kept.getCount(), kept.get(DataComponents.DAMAGE), kept.get(DataComponents.MAX_DAMAGE)));
        EnchantmentHelper.updateEnchantments(kept, e -> e.set(enchantment(Enchantments.UNBREAKING), 1));
        tick(1);
        assertEquals(16, kept.get(DataComponents.MAX_DAMAGE));
    }

    @Test
    void keptTotemPreservesEarlierEffects() {
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 200));
        pop(player, MAIN, totem(1));
        assertTrue(player.hasEffect(MobEffects.DAMAGE_BOOST));
        assertTrue(player.hasEffect(MobEffects.REGENERATION));
    }

    @Test
    void spentTotemsCureEarlierEffects() {
        ItemStack worn = totem(1);
        worn.set(DataComponents.DAMAGE, 15);
        // The plain totem runs first, then the worn one. Each gets a fresh player at x 0, so
        // Strength from one pass cannot carry into the next.
        for (ItemStack spent : List.of(new ItemStack(Items.TOTEM_OF_UNDYING), worn)) {
            ServerPlayer p = playerAt(0);
            p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 200));
            pop(p, MAIN, spent);
            assertTrue(p.isAlive() && p.getMainHandItem().isEmpty());
            // A totem that is used up removes the Strength applied before the pop.
            assertFalse(p.hasEffect(MobEffects.DAMAGE_BOOST));
        }
    }

    @Test
    void afterglowTotemStaysOwnedAndAbsorbsFatalDamage() {
        // Afterglow alone (Unbreaking 0), held in the off hand.
        pop(player, OFF, totem(0, ModEnchantments.AFTERGLOW));
        tick(1);
        ItemStack kept = player.getOffhandItem();
        // The kept Afterglow totem is one item with a maximum damage of 128.
        assertEquals(List.of(1, 128), List.of(kept.getCount(), kept.get(DataComponents.MAX_DAMAGE)));
        // The stack's custom data records the popping player's UUID under the contract key.
        assertEquals(player.getUUID(), kept.get(DataComponents.CUSTOM_DATA).copyTag().getUUID(TotemUseContract.ACTIVE_AFTERGLOW_OWNER_KEY));
        MobEffectInstance strength = player.getEffect(MobEffects.DAMAGE_BOOST);
        // Afterglow grants Strength at amplifier 9 with infinite duration.
        assertTrue(strength.getAmplifier() == 9 && strength.isInfiniteDuration());
        tick(20);
        float left = player.getHealth() + player.getAbsorptionAmount();
        player.hurt(player.damageSources().generic(), 1000.0F);
        // Comparing health plus absorption before and after a 1000-point hit shows that the hit
        // takes nothing at all.
        assertEquals(left, player.getHealth() + player.getAbsorptionAmount());
    }

    @Test
    void afterglowEndsInDeathWhenSpentMovedOrTossed() {
        ServerPlayer spent = pop(player, OFF, totem(0, ModEnchantments.AFTERGLOW));
        ServerPlayer moved = pop(playerAt(0), OFF, totem(0, ModEnchantments.AFTERGLOW));
        // Three Afterglow holders are popped in one world: one keeps the totem in the off hand,
        // one moves it and one tosses it.
        ServerPlayer tossed = pop(playerAt(0), OFF, totem(0, ModEnchantments.AFTERGLOW));
        tick(1);
        // Moves the totem from the off hand into hotbar slot 0.
        moved.getInventory().setItem(0, moved.getInventory().removeItemNoUpdate(Inventory.SLOT_OFFHAND));
        tossed.drop(tossed.getInventory().removeItemNoUpdate(Inventory.SLOT_OFFHAND), true);
        // Tossing kills the player at once, before any tick.
        assertTrue(tossed.isDeadOrDying());
        tick(1);
        // Moving kills only after the next tick, and that tick also clears the moved totem from
        // slot 0.
        assertTrue(moved.isDeadOrDying() && moved.getInventory().getItem(0).isEmpty());
        tick(500);
        // 502 ticks after the pop, the player who kept the totem is still alive.
        assertTrue(spent.isAlive());
        tick(12);
        // By 514 ticks Afterglow has run out, the player dies and the totem is gone from the off
        // hand.
        assertTrue(spent.isDeadOrDying() && spent.getOffhandItem().isEmpty());
        // None of the three totems may be left in the world as a dropped item.
        assertTrue(level.getAllEntities().stream().noneMatch(ItemEntity.class::isInstance));
    }

    @Test
    void selfDetonationWithBlastProtectionSparesTheRescuedPlayer() {
        pop(player, MAIN, totem(0, ModEnchantments.SELF_DETONATION, Enchantments.BLAST_PROTECTION));
        float health = player.getHealth();
        tick(1);
        // The block under the player is gone, so the detonation did break blocks.
        assertTrue(level.getBlockState(new BlockPos(0, -1, 0)).isAir());
        assertTrue(player.isAlive() && player.getMainHandItem().isEmpty());
        // Blast Protection keeps the health the player had right after the pop, through the
        // explosion, even though the totem is used up.
        assertEquals(health, player.getHealth());
    }

    @Test
    void selfDetonationWithoutBlastProtectionKillsAndWithAfterglowKeepsBlocksAndRepeats() {
        // Puts the main player at column -10, 20 blocks from the Afterglow player at column 10,
        // keeping the two blasts apart.
        player.setPos(-9.5, 0.0, 0.5);
        pop(player, MAIN, totem(0, ModEnchantments.SELF_DETONATION));
        ServerPlayer glowing = pop(playerAt(10), OFF, totem(0, ModEnchantments.SELF_DETONATION, ModEnchantments.AFTERGLOW));
        tick(1);
        assertTrue(player.isDeadOrDying() && player.getMainHandItem().isEmpty());
        // Without Afterglow, the blast removes the block under the player.
        assertTrue(level.getBlockState(new BlockPos(-10, -1, 0)).isAir());
        tick(19);
        assertTrue(glowing.isAlive() && glowing.getOffhandItem().getCount() == 1);
        // With Afterglow, the block under the player survives.
        assertFalse(level.getBlockState(new BlockPos(10, -1, 0)).isAir());
        // Four explosion sounds are expected in all, across both players, within 20 ticks.
        assertEquals(4, level.sounds.stream().filter(s -> s.sound() == SoundEvents.GENERIC_EXPLODE.value()).count());
    }

    @Test
    void tribulationStrikes150BoltsAroundTheUnhurtPlayer() {
        countBolts();
        pop(player, MAIN, totem(0, ModEnchantments.TRIBULATION));
        tick(310);
        // Tribulation strikes 150 bolts within 310 ticks, and the totem holder is never killed by
        // them.
        assertEquals(150, bolts);
        assertTrue(player.isAlive());
    }

    @Test
    void tribulationPausesWhileItsPlayerIsAway() {
        countBolts();
        pop(player, MAIN, totem(0, ModEnchantments.TRIBULATION));
        tick(100);
        // 50 bolts after the first 100 ticks.
        assertEquals(50, bolts);
        // Removing the player as for a dimension change must stop the strikes; the count stays at
        // 50 over the next 100 ticks.
        player.remove(Entity.RemovalReason.CHANGED_DIMENSION);
        tick(100);
        assertEquals(50, bolts);
        ServerPlayer back = new ServerPlayer(server, level);
        // The new entity takes the old UUID, and the strikes resume for it, so the count is tied
        // to the UUID rather than to the entity object.
        back.setUUID(player.getUUID());
        level.addNewPlayer(back);
        tick(300);
        // The strikes resume from 50 rather than restarting, ending at the same total of 150.
        assertEquals(150, bolts);
    }
}
