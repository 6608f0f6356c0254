/*
 * Drives Mighty Strength on the server alone: each test gives the effect, sets a target ahead of
 * the player and feeds Action payloads through the network registry's receive path, with tick()
 * advancing only the server between them. Results are read from MightyStrengthServer.isActive, the
 * level's destruction map, positions, health and experience orbs. After each test the server halts
 * and a ServerStoppedEvent is posted, so that event's listeners see each world end before the next
 * test builds a fresh one.
 */
package com.calrevio.armament;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.calrevio.armament.feature.mightystrength.MightyStrengthFeature;
import com.calrevio.armament.feature.mightystrength.MightyStrengthPayloads;
import com.calrevio.armament.feature.mightystrength.MightyStrengthServer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.BlockDestructionProgress;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.end.EndDragonFight;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Mighty Strength holds of a block, an entity and the void, on the server: the player (at the origin, looking +Z) sends the Action payload every 4 ticks. */
class MightyStrengthTest extends GameTest {
    /**
     * Three blocks ahead along +Z at y = 1; the player stands at y = 0 on the floor at y = -1.
     */
    private static final BlockPos TARGET = new BlockPos(0, 1, 3);

    @AfterEach
    void stop() {
        server.halt();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
    }

    private void strength(int amplifier) {
        player.addEffect(new MobEffectInstance(MightyStrengthFeature.MIGHTY_STRENGTH, 3600, amplifier));
    }

    /** The client's Action, through its codec and registered handler as the host's connection hands it over. */
    private void send(boolean release) {
        // Runnable::run runs the handler at once on this thread, so the next line already sees its
        // effect.
        NetworkRegistry.receive(new NetworkRegistry.Sent(null, new MightyStrengthPayloads.Action(release)), player, Runnable::run);
    }

    private void punch(int times) {
        for (int i = 0; i < times; i++) {
            tick(4);
            send(false);
        }
    }

    private boolean active() {
        return MightyStrengthServer.isActive(player);
    }

    @Test
    void levelOneBreaksStoneOnTheSixthPunch() {
        strength(0);
        level.setBlock(TARGET, Blocks.STONE.defaultBlockState(), 3);
        // A vanilla start of mining at the target must leave the destruction map empty.
        player.connection.handleStartDestroyBlock(TARGET);
        assertEquals(List.of(), List.copyOf(level.destructions.values()));
        // This send takes hold; the six punches after it make the break.
        send(false);
        punch(5);
        // Drawn in to z = 2, one block short of the stone at z = 3.
        assertEquals(2.0, player.getZ(), 1.0E-6);
        // Cracks use the id Integer.MIN_VALUE plus the player's id, and stand at stage 9, the
        // last, after five punches.
        assertEquals(List.of(new BlockDestructionProgress(Integer.MIN_VALUE + player.getId(), TARGET, 9)),
                List.copyOf(level.destructions.values()));
        punch(1);
        assertTrue(level.getBlockState(TARGET).isAir());
        assertTrue(level.destructions.isEmpty());
        assertFalse(active());
    }

    @Test
    void levelOneKillsAHeldZombieForThePlayerOnTheSixthPunch() {
        strength(0);
        Zombie zombie = EntityType.ZOMBIE.create(level);
        zombie.moveTo(0.5, 0.0, 2.5, 0.0F, 0.0F);
        level.addFreshEntity(zombie);
        // The zombie is sent walking, so an unchanged position after five punches shows it is
        // held.
        zombie.getNavigation().moveTo(10.0, 0.0, 10.0, 1.0);
        player.attack(zombie);
        send(false);
        punch(5);
        assertEquals(new Vec3(0.5, 0.0, 2.5), zombie.position());
        // Neither the vanilla attack nor the first five punches cost health; the sixth kills.
        assertEquals(20.0F, zombie.getHealth());
        punch(1);
        assertTrue(zombie.isRemoved());
        assertSame(player, zombie.getKillCredit());
    }

    @Test
    void levelTwoBelowTheFloorShattersAndRespawns() {
        strength(0);
        // At y = -140 a level-one send takes no hold; level two does.
        player.moveTo(0.5, -140.0, 0.5, 0.0F, 0.0F);
        send(false);
        assertFalse(active());
        strength(1);
        send(false);
        punch(11);
        // After the release request the hold lasts 19 ticks at -140 with full health and ends on
        // the 20th, with the player back at (0.5, 0, 0.5).
        send(true);
        tick(19);
        assertTrue(active());
        assertEquals(-140.0, player.getY(), 1.0E-6);
        assertEquals(player.getMaxHealth(), player.getHealth());
        tick(1);
        assertFalse(active());
        assertEquals(new Vec3(0.5, 0.0, 0.5), player.position());
    }

    @Test
    void aDragonPartHoldsTheDragonAndItsFirstKillGivesTheFightsExperience() {
        strength(1);
        // Once with mob loot on, once off: with it, the fight's first kill drops one 12000 orb;
        // without, none. Orbs are cleared and the player moved back so the second round starts
        // alike, with a new EndDragonFight.
        for (boolean loot : new boolean[] {true, false}) {
            level.getGameRules().getRule(GameRules.RULE_DOMOBLOOT).set(loot);
            EnderDragon dragon = EntityType.ENDER_DRAGON.create(level);
            dragon.setYRot(180.0F);
            dragon.setPos(0.5, 1.0, 8.5);
            dragon.setDragonFight(new EndDragonFight());
            level.addFreshEntity(dragon);
            send(false);
            punch(6);
            assertTrue(dragon.isRemoved());
            assertEquals(loot ? List.of(12000) : List.of(), level.getAllEntities().stream()
                    .filter(ExperienceOrb.class::isInstance).map(e -> ((ExperienceOrb) e).getValue()).toList());
            level.getAllEntities().forEach(e -> { if (e instanceof ExperienceOrb) e.discard(); });
            player.moveTo(0.5, 0.0, 0.5, 0.0F, 0.0F);
        }
    }

    @Test
    void noHoldPastReachOrOnBedrockAtLevelOne() {
        strength(0);
        // At level one, stone at z = 5 is past reach and bedrock at z = 3 is refused though in
        // reach; level two takes the bedrock.
        level.setBlock(new BlockPos(0, 1, 5), Blocks.STONE.defaultBlockState(), 3);
        send(false);
        assertFalse(active());
        level.setBlock(TARGET, Blocks.BEDROCK.defaultBlockState(), 3);
        send(false);
        assertFalse(active());
        strength(1);
        send(false);
        assertTrue(active());
    }

    @Test
    void damageUseAndAChangedBlockRelease() {
        strength(0);
        level.setBlock(TARGET, Blocks.STONE.defaultBlockState(), 3);
        send(false);
        punch(1);
        // Damage of 1.0 releases and clears the cracks.
        player.hurt(level.damageSources().generic(), 1.0F);
        assertFalse(active());
        assertTrue(level.destructions.isEmpty());
        send(false);
        // Using the held block returns FAIL and releases.
        assertEquals(InteractionResult.FAIL, player.connection.handleUseItemOn(
                new BlockHitResult(Vec3.atCenterOf(TARGET), Direction.NORTH, TARGET, false)));
        assertFalse(active());
        send(false);
        // Changing the held block releases on the next tick.
        level.setBlock(TARGET, Blocks.OAK_PLANKS.defaultBlockState(), 3);
        tick(1);
        assertFalse(active());
    }

    @Test
    void levelTwoBreaksTheHalfSphereBehindInTheSameHardnessBand() {
        strength(1);
        // A stone box, x -3..3, y 0..3, z 3..6, at and behind the target, with one bedrock at (0,
        // 1, 5).
        fill(-3, 0, 3, 3, 3, 6);
        BlockPos bedrock = new BlockPos(0, 1, 5);
        level.setBlock(bedrock, Blocks.BEDROCK.defaultBlockState(), 3);
        send(false);
        // Four punches break the target at level two; the far corner (2, 3, 6) still stands right
        // after, the rest goes within 3 more ticks.
        punch(4);
        assertTrue(level.getBlockState(TARGET).isAir());
        assertFalse(level.getBlockState(new BlockPos(2, 3, 6)).isAir());
        tick(3);
        // Then every block in x -3..3, y -1..3, z 3..6, floor included, is air except the bedrock.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-3, -1, 3), new BlockPos(3, 3, 6))) {
            assertEquals(pos.equals(bedrock), !level.getBlockState(pos).isAir(), pos::toString);
        }
        // The floor in front of the target, at z = 2, stays.
        assertFalse(level.getBlockState(new BlockPos(0, -1, 2)).isAir());
    }
}
