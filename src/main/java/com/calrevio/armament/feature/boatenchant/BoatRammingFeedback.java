/*
 * Plays impact feedback at a position: a knockback attack sound, then a particle burst. The burst
 * is a splash when the boat touches water, the impact position is in water, or riptide ticks are
 * still running. Otherwise it is block particles from the block below the impact.
 */
package com.calrevio.armament.feature.boatenchant;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

final class BoatRammingFeedback {
    private BoatRammingFeedback() {}

    static void play(ServerLevel level, Boat boat, Vec3 position) {
        // A null player means the sound is sent to every nearby player, including the driver.
        level.playSound(null, position.x, position.y, position.z,
                SoundEvents.PLAYER_ATTACK_KNOCKBACK, SoundSource.PLAYERS,
                0.7F, 1.1F);
        BlockPos at = BlockPos.containing(position);
        boolean wet = BoatWaterMotion.touchesWater(boat)
                || level.getFluidState(at).is(FluidTags.WATER)
                || ((BoatStateAccess) boat).rzerosarmament$getRiptideTicks() > 0;
        if (wet) {
            level.sendParticles(ParticleTypes.SPLASH,
                    position.x, position.y, position.z, 8,
                    0.3, 0.15, 0.3, 0.06);
        } else {
            BlockState block = level.getBlockState(at.below());
            // An air block below the impact is replaced with the boat variant's planks, so the
            // burst always has a solid block to show.
            if (block.isAir()) block = boat.getVariant().getPlanks().defaultBlockState();
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, block),
                    position.x, position.y, position.z, 6,
                    0.25, 0.12, 0.25, 0.05);
        }
    }
}
