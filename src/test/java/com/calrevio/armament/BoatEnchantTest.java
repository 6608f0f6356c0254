/*
 * Runs the boat enchantments end to end in a test world. It covers placing and breaking an
 * enchanted boat, Ramming against players, a dragon, a ridden boat, blocks and bedrock, Submarine
 * placement and steering under water, and Riptide started by the use payload in its plain,
 * Infinity, water bucket and chest modes. Helpers place the boat from the player's look, board it,
 * drive it along +Z, build water, spawn extra players and count recorded sounds. Each test then
 * ticks the world and checks entities, blocks, sounds, particles and the spin state.
 */
package com.calrevio.armament;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.calrevio.armament.api.BoatEnchantmentTickEvent;
import com.calrevio.armament.api.ModEnchantments;
import com.calrevio.armament.feature.boatenchant.BoatRiptidePayload;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.entity.vehicle.ChestBoat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

class BoatEnchantTest extends GameTest {
    /**
     * Keeps the level's own entity order; place takes the last boat in this list as the one just
     * placed.
     */
    private <T extends Entity> List<T> all(Class<T> type) {
        return level.getAllEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    private ServerPlayer playerAt(double x, double y, double z) {
        // Each extra player faces yaw 0 and pitch 0 and is added to the level, so it takes part in
        // ticking and collisions like the test's own player.
        ServerPlayer other = new ServerPlayer(server, level);
        other.moveTo(x, y, z, 0.0F, 0.0F);
        level.addNewPlayer(other);
        return other;
    }

    private void water(int x0, int y0, int z0, int x1, int y1, int z1) {
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(x0, y0, z0), new BlockPos(x1, y1, z1))) {
            // Flag 3 makes the change update neighbouring blocks and notify clients; the loop
            // fills the inclusive box between the two corners.
            level.setBlock(pos, Blocks.WATER.defaultBlockState(), 3);
        }
    }

    private long played(SoundEvent sound) {
        // Counts the recorded plays of exactly this sound event, compared by identity.
        return level.sounds.stream().filter(s -> s.sound() == sound).count();
    }

    /** The player, looking at yaw and pitch, uses the boat item in the main hand. */
    private Boat place(ItemStack stack, float yaw, float pitch) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.setYRot(yaw);
        player.setXRot(pitch);
        // The stack's own use path decides where the boat appears; when no boat exists afterwards
        // the method returns null, which the blocked Submarine test relies on.
        stack.use(level, player, InteractionHand.MAIN_HAND);
        List<Boat> boats = all(Boat.class);
        return boats.isEmpty() ? null : boats.get(boats.size() - 1);
    }

    /** The player places the boat at its feet at z, boards it and drives on (+z). */
    private Boat drive(ItemStack stack, double z) {
        player.moveTo(0.5, 0.0, z, 0.0F, 0.0F);
        // Pitch 90 looks straight down, so the boat lands at the player's feet.
        Boat boat = place(stack, 0.0F, 90.0F);
        player.startRiding(boat);
        // The arguments are left, right, forward and back, so only forward is held and the boat
        // speeds up along yaw 0, which is +Z.
        boat.setInput(false, false, true, false);
        return boat;
    }

    /** The use key's payload, as the connection hands it to the server. */
    private void pressUse() {
        // Runnable::run makes the payload's handler work inside this call, so the assertions right
        // after it already see the effects.
        NetworkRegistry.receive(new NetworkRegistry.Sent(null, BoatRiptidePayload.INSTANCE), player, Runnable::run);
    }

    /** The player at z places a riptide boat (plus the stack's enchantments) and boards it. */
    private Boat riptideBoat(ItemStack stack, double z, float pitch) {
        player.moveTo(0.5, 0.0, z, 0.0F, 0.0F);
        // Riptide 1 is added to whatever the stack already carries, before placing, so the placed
        // boat holds both.
        EnchantmentHelper.updateEnchantments(stack, e -> e.set(enchantment(Enchantments.RIPTIDE), 1));
        Boat boat = place(stack, 0.0F, pitch);
        player.startRiding(boat);
        return boat;
    }

    @Test
    void enchantedBoatKeepsAndDropsItsStack() {
        Boat boat = place(enchanted(Items.OAK_BOAT, ModEnchantments.RAMMING, 2), 0.0F, 60.0F);
        // Placing uses up the single boat that was in the hand.
        assertTrue(player.getMainHandItem().isEmpty());
        tick(1);
        boat.hurt(level.damageSources().playerAttack(player), 5.0F);
        // The only item entity is the broken boat's drop, which must still carry Ramming 2.
        ItemStack drop = all(ItemEntity.class).get(0).getItem();
        assertTrue(drop.is(Items.OAK_BOAT));
        assertEquals(2, drop.getEnchantmentLevel(enchantment(ModEnchantments.RAMMING)));
    }

    @Test
    void rammingKillsWhatLiesAhead() {
        // Two players 1 block apart at z 5.8 stand in the path of a boat starting at z -4.
        ServerPlayer left = playerAt(0.0, 0.0, 5.8), right = playerAt(1.0, 0.0, 5.8);
        // Head and neck level with the players.
        EnderDragon dragon = EntityType.ENDER_DRAGON.create(level);
        dragon.moveTo(0.5, 0.0, 12.5, 180.0F, 0.0F);
        level.addFreshEntity(dragon);
        Boat boat = drive(enchanted(Items.OAK_BOAT, ModEnchantments.RAMMING, 1), -4.0);
        tick(30);
        // Within 30 ticks of driving, the ram must kill both players and the dragon.
        assertFalse(left.isAlive() || right.isAlive() || dragon.isAlive());
        // The kill is credited to the player driving the boat.
        assertEquals(player, left.getKillCredit());
        // Exactly one knockback sound and one block particle are expected for the whole run.
        assertEquals(1, played(SoundEvents.PLAYER_ATTACK_KNOCKBACK));
        assertEquals(1, level.particles.stream().filter(p -> p.options() instanceof BlockParticleOption).count());
        assertTrue(boat.isAlive());
    }

    @Test
    void rammingNeedsSpeedSparesNoPassengerAndWaitsTenTicks() {
        ServerPlayer ahead = playerAt(0.5, 0.0, -2.5);
        // The player ahead stands 1.5 blocks in front of the boat's start at z -4; with the input
        // released at once, the boat is too slow to ram it within 10 ticks.
        Boat boat = drive(enchanted(Items.OAK_BOAT, ModEnchantments.RAMMING, 1), -4.0);
        boat.setInput(false, false, false, false);
        tick(10);
        assertTrue(ahead.isAlive());

        // Beside the path: the hull is in reach, the rider not.
        Boat other = new Boat(level, 2.1, 0.0, 6.0);
        level.addFreshEntity(other);
        // The rider sits at x 2.1 on the hull beside the path.
        ServerPlayer rider = playerAt(2.1, 0.0, 6.0);
        rider.startRiding(other);
        ServerPlayer target = playerAt(0.5, 0.0, 12.0);
        // The totem lets the target survive the first ram, so the gap to the second one can be
        // measured.
        target.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.TOTEM_OF_UNDYING));
        List<Long> hits = new ArrayList<>();
        // Records the game time of every incoming damage to the target.
        NeoForge.EVENT_BUS.addListener((LivingIncomingDamageEvent event) -> {
            if (event.getEntity() == target) hits.add(level.getGameTime());
        });
        boat.setInput(false, false, true, false);
        tick(40);
        // The ridden boat is destroyed and its rider dies too, so no passenger is spared.
        assertTrue(other.isRemoved());
        assertFalse(rider.isAlive());
        // The target keeps stepping in front: the totem saves it once, the next ram comes 10 ticks later.
        for (int i = 0; i < 20; i++) {
            // The target is set 1.5 blocks ahead of the moving boat each tick, so it stays in the
            // ram zone.
            target.moveTo(boat.getX(), 0.0, boat.getZ() + 1.5, 0.0F, 0.0F);
            tick(1);
        }
        // Within 20 ticks exactly two hits land, 10 ticks apart.
        assertEquals(2, hits.size());
        assertEquals(10, hits.get(1) - hits.get(0));
    }

    @Test
    void rankTwoBreaksAroundStruckBlocksButNotBedrock() {
        // A wall 4 wide and 3 high at z 8, spanning x -1 to 2 and y 0 to 2, with bedrock at its
        // bottom block at x 0.
        fill(-1, 0, 8, 2, 2, 8);
        level.setBlock(new BlockPos(0, 0, 8), Blocks.BEDROCK.defaultBlockState(), 3);
        drive(enchanted(Items.OAK_BOAT, ModEnchantments.RAMMING, 2), -4.0);
        tick(40);
        // Rank 2 clears blocks around the struck ones, such as x 1 and the block above the
        // bedrock, while the bedrock itself stays.
        assertTrue(level.getBlockState(new BlockPos(0, 0, 8)).is(Blocks.BEDROCK));
        assertTrue(level.getBlockState(new BlockPos(1, 0, 8)).isAir() && level.getBlockState(new BlockPos(0, 1, 8)).isAir());
    }

    @Test
    void submarineGoesUnderwaterAndFollowsTheLook() {
        // A water pool from x -8 to 8, y 0 to 3 and z 1 to 14 for the boat to dive in.
        water(-8, 0, 1, 8, 3, 14);
        Boat boat = place(enchanted(Items.OAK_BOAT, ModEnchantments.SUBMARINE, 1), 0.0F, 30.0F);
        // A Submarine boat appears 1.5 blocks along the look from the eyes.
        assertEquals(player.getEyePosition().add(player.getLookAngle().scale(1.5)), boat.position());
        assertTrue(player.startRiding(boat));
        tick(70);
        // After 70 ticks the player must still be riding the boat.
        assertEquals(boat, player.getVehicle());
        // Yaw 20 turns the heading from +Z towards -X, and pitch -45 looks upward.
        player.setYRot(20.0F);
        player.setXRot(-45.0F);
        boat.setInput(false, false, true, false);
        tick(40);
        // This is the height after 40 ticks of steering, kept for the comparison after 20 more
        // ticks.
        double y = boat.getY();
        tick(20);
        // The boat takes the player's yaw, ends at negative x past z 3, had risen above y 3, and
        // climbed no further in the last 20 ticks.
        assertEquals(20.0F, boat.getYRot());
        assertTrue(boat.getX() < -0.5 && boat.getZ() > 3.0 && y > 3.0);
        assertTrue(boat.getY() <= y);
    }

    @Test
    void submarinePlacementBlockedBySolidBlock() {
        water(-8, 0, 1, 8, 3, 14);
        level.setBlock(new BlockPos(0, 1, 1), Blocks.STONE.defaultBlockState(), 3);
        // Stone in the pool blocks the placement: no boat appears and the hand keeps its one item.
        assertNull(place(enchanted(Items.OAK_BOAT, ModEnchantments.SUBMARINE, 1), 0.0F, 30.0F));
        assertEquals(1, player.getMainHandItem().getCount());
    }

    @Test
    void useKeyRiptidesTheBoat() {
        // A single water block at (0, 0, 1), next to where the boat starts.
        water(0, 0, 1, 0, 0, 1);
        List<ServerPlayer> users = new ArrayList<>();
        // Records the riptideUser of every BoatEnchantmentTickEvent.
        NeoForge.EVENT_BUS.addListener((BoatEnchantmentTickEvent event) -> users.add(event.riptideUser()));
        Boat boat = riptideBoat(new ItemStack(Items.OAK_BOAT), 0.5, 45.0F);
        tick(5);
        pressUse();
        // The press starts the player's spin attack at once and plays the first riptide sound
        // once.
        assertTrue(player.isAutoSpinAttack());
        assertEquals(1, played(SoundEvents.TRIDENT_RIPTIDE_1.value()));
        double z = boat.getZ();
        tick(1);
        // The latest tick event names the player as the riptide user.
        assertEquals(player, users.get(users.size() - 1));
        // In one tick the boat moves exactly 1.5 blocks along +Z.
        assertEquals(1.5, boat.getZ() - z, 1.0E-6);
        tick(18);
        // The spin lasts 20 ticks in all: it is still on after 19 and off at the 20th, when the
        // boat also comes to a dead stop.
        assertTrue(player.isAutoSpinAttack());
        tick(1);
        assertFalse(player.isAutoSpinAttack());
        assertEquals(Vec3.ZERO, boat.getDeltaMovement());
    }

    @Test
    void riptideModes() {
        water(0, 0, 1, 0, 0, 1);
        Boat boat = riptideBoat(enchanted(Items.OAK_BOAT, Enchantments.INFINITY, 1), 0.5, 45.0F);
        pressUse();
        // With Infinity the spin lasts 40 ticks.
        tick(39);
        assertTrue(player.isAutoSpinAttack());
        tick(1);
        assertFalse(player.isAutoSpinAttack());
        boat.discard();

        ChestBoat chest = (ChestBoat) riptideBoat(new ItemStack(Items.OAK_CHEST_BOAT), -4.5, 60.0F);
        chest.setItem(3, new ItemStack(Items.WATER_BUCKET));
        pressUse();
        // A chest boat with a water bucket in slot 3: the press turns it into an empty bucket, and
        // the spin runs 100 ticks.
        assertTrue(chest.getItem(3).is(Items.BUCKET));
        tick(99);
        assertTrue(player.isAutoSpinAttack());
        tick(1);
        assertFalse(player.isAutoSpinAttack());
        chest.discard();

        chest = (ChestBoat) riptideBoat(enchanted(Items.OAK_CHEST_BOAT, Enchantments.INFINITY, 1), -4.5, 60.0F);
        chest.setItem(3, new ItemStack(Items.WATER_BUCKET));
        pressUse();
        // Infinity together with a bucket keeps the spin going past 150 ticks and leaves the
        // bucket full, and a second press ends the spin.
        tick(150);
        assertTrue(player.isAutoSpinAttack());
        assertTrue(chest.getItem(3).is(Items.WATER_BUCKET));
        pressUse();
        assertFalse(player.isAutoSpinAttack());
    }
}
