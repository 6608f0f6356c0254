package com.calrevio.armament;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrevio.armament.api.ModEnchantments;
import com.calrevio.armament.feature.boatenchant.BoatEnchantData;
import com.calrevio.armament.feature.boatenchant.BoatStateAccess;
import com.calrevio.armament.feature.mightystrength.MightyStrengthClient;
import com.calrevio.armament.feature.mightystrength.MightyStrengthFeature;
import com.calrevio.armament.feature.mightystrength.MightyStrengthPayloads;
import com.calrevio.armament.feature.mightystrength.MightyStrengthServer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.WinScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

/** The jobs that start at the client's keys or end on the client: each tick runs the server, then the joined client. */
class IntegratedClientTest extends GameTest {
    private Minecraft mc;

    private void join() {
        mc = server.join(player);
        run(1);
    }

    /** Presses and lets go of the key within one client tick. */
    private void press(KeyMapping key) {
        key.setDown(true);
        mc.tick();
        key.setDown(false);
    }

    /** Presses attack, then lets the server and client run 4 ticks (one punch interval). */
    private void punch(int times) {
        for (int i = 0; i < times; i++) {
            press(mc.options.keyAttack);
            run(4);
        }
    }

    private void mighty(int amplifier) {
        player.addEffect(new MobEffectInstance(MightyStrengthFeature.MIGHTY_STRENGTH, 3600, amplifier));
    }

    /** Mighty Strength at a block: the attack key holds the stone block ahead and draws the player to it, mining nothing while held; use lets go; more presses break it. */
    @Test
    void attackKeyHoldsAndBreaksABlock() {
        BlockPos stone = new BlockPos(0, 1, 2);
        level.setBlock(stone, Blocks.STONE.defaultBlockState(), 3);
        mighty(0);
        join();
        mc.options.keyAttack.setDown(true);
        run(60);
        mc.options.keyAttack.setDown(false);
        assertTrue(level.getBlockState(stone).is(Blocks.STONE));
        assertTrue(MightyStrengthClient.active());
        assertEquals(1.0, mc.player.getZ(), 1.0E-6);
        press(mc.options.keyUse);
        run(1);
        assertFalse(MightyStrengthServer.isActive(player));
        punch(7);
        assertTrue(level.getBlockState(stone).isAir());
        assertFalse(MightyStrengthClient.active());
    }

    /** Mighty Strength at an entity: the attack key holds the dragon by the part ahead; at level II six punches kill it, credited to the player. */
    @Test
    void attackKeyHoldsAndKillsADragon() {
        EnderDragon dragon = EntityType.ENDER_DRAGON.create(level);
        dragon.setPos(0.5, 0.0, 9.0);
        level.addFreshEntity(dragon);
        mighty(1);
        join();
        punch(1);
        assertTrue(MightyStrengthClient.active());
        punch(6);
        assertTrue(dragon.isDeadOrDying());
        assertSame(player, dragon.getKillCredit());
        assertFalse(MightyStrengthClient.active());
    }

    /** Mighty Strength in the void, and a use during the shatter swallowed: the void hold outlasts the void's damage, then respawn and credits. */
    @Test
    void voidHoldShattersThenRespawnsWithCredits() {
        mighty(1);
        join();
        player.setPos(0.5, -130.0, 0.5);
        punch(12);
        press(mc.options.keyUse);
        assertTrue(MightyStrengthClient.active());
        run(20);
        assertTrue(player.isAlive());
        assertEquals(new Vec3(0.5, 0.0, 0.5), player.position());
        assertInstanceOf(WinScreen.class, mc.screen);
        mc.screen.onClose();
    }

    /** interceptAttack sends one action at most every 4 game ticks. */
    @Test
    void attackPressesSendOneActionPerFourTicks() {
        mighty(0);
        join();
        press(mc.options.keyAttack);
        press(mc.options.keyAttack);
        assertEquals(1, actionsSent());
        run(3);
        press(mc.options.keyAttack);
        assertEquals(0, actionsSent());
        run(1);
        press(mc.options.keyAttack);
        assertEquals(1, actionsSent());
    }

    private long actionsSent() {
        return NetworkRegistry.SENT.stream().filter(sent -> sent.payload() instanceof MightyStrengthPayloads.Action).count();
    }

    /** An empty-handed player driving a boat with Riptide (and more enchantments) on water. */
    private Boat riptideBoat(ItemStack stack) {
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-16, 0, -16), new BlockPos(16, 0, 16))) {
            level.setBlock(pos, Blocks.WATER.defaultBlockState(), 3);
        }
        Boat boat = new Boat(level, 0.5, 0.5, 0.5);
        BoatEnchantData.setItem(boat, stack);
        level.addFreshEntity(boat);
        player.startRiding(boat);
        join();
        return boat;
    }

    private static int riptideTicks(Boat boat) {
        return ((BoatStateAccess) boat).rzerosarmament$getRiptideTicks();
    }

    /** Boat riptide: the use key starts the boat's riptide; the rider spins on the client too. */
    @Test
    void useKeyStartsTheBoatRiptide() {
        Boat boat = riptideBoat(enchanted(Items.OAK_BOAT, Enchantments.RIPTIDE, 1));
        press(mc.options.keyUse);
        run(1);
        assertTrue(riptideTicks(boat) > 0);
        assertTrue(mc.player.isAutoSpinAttack());
    }

    /** The use key held down sends one request: the Infinity riptide it starts outlasts the repeats; a new press ends it. */
    @Test
    void heldUseKeySendsOneRiptideRequest() {
        ItemStack stack = enchanted(Items.OAK_BOAT, Enchantments.RIPTIDE, 1);
        EnchantmentHelper.updateEnchantments(stack, enchantments -> enchantments.set(enchantment(Enchantments.INFINITY), 1));
        Boat boat = riptideBoat(stack);
        mc.options.keyUse.setDown(true);
        run(6);
        assertTrue(riptideTicks(boat) > 0);
        mc.options.keyUse.setDown(false);
        run(1);
        press(mc.options.keyUse);
        run(1);
        assertEquals(0, riptideTicks(boat));
    }

    /** Totem activation visuals: a Self Detonation pop (kept by Blast Protection) shows no totem icon or particles; the next plain pop shows both. */
    @Test
    void preparedPopSkipsIconAndParticlesOfThatPopOnly() {
        ItemStack totem = enchanted(Items.TOTEM_OF_UNDYING, ModEnchantments.SELF_DETONATION, 1);
        EnchantmentHelper.updateEnchantments(totem, enchantments -> enchantments.set(enchantment(Enchantments.BLAST_PROTECTION), 1));
        player.setItemInHand(InteractionHand.OFF_HAND, totem);
        join();
        int icons = mc.gameRenderer.itemActivations.size();
        int emitters = mc.particleEngine.emitters.size();
        player.hurt(level.damageSources().generic(), 100.0F);
        run(1);
        assertEquals(icons, mc.gameRenderer.itemActivations.size());
        assertEquals(emitters, mc.particleEngine.emitters.size());
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.TOTEM_OF_UNDYING));
        player.hurt(level.damageSources().generic(), 200.0F);
        run(1);
        assertEquals(icons + 1, mc.gameRenderer.itemActivations.size());
        assertEquals(emitters + 1, mc.particleEngine.emitters.size());
    }
}
