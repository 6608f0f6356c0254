/*
 * Answers water questions for boats and riders and turns a riptide into a velocity. touchesWater
 * is the wetness test the controller uses. pitch stops upward diving when no water lies above, and
 * riptideVelocity aims along the boat's yaw, and along the rider's look when look steering is on.
 */
package com.calrevio.armament.feature.boatenchant;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class BoatWaterMotion {
    private BoatWaterMotion() {}

    public static boolean touchesWater(Entity entity) {
        // The box is stretched 0.1 up and down so water just outside it still counts. A block
        // counts only if its fluid surface, the block's y plus the fluid height, rises above the
        // box's bottom.
        AABB bounds = entity.getBoundingBox().inflate(0.0D, 0.1D, 0.0D);
        for (BlockPos pos : BlockPos.betweenClosed(
                BlockPos.containing(bounds.minX, bounds.minY, bounds.minZ),
                BlockPos.containing(bounds.maxX, bounds.maxY, bounds.maxZ))) {
            FluidState fluid = entity.level().getFluidState(pos);
            if (fluid.is(FluidTags.WATER)
                    && pos.getY() + fluid.getHeight(entity.level(), pos) > bounds.minY) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the block just above the boat's top holds water.
     */
    public static boolean canAscend(Boat boat) {
        BlockPos above = BlockPos.containing(
                boat.getX(), boat.getBoundingBox().maxY + 0.05D, boat.getZ());
        return boat.level().getFluidState(above).is(FluidTags.WATER);
    }

    public static float pitch(Boat boat, float viewPitch) {
        float pitch = SubmarinePitch.effectiveDegrees(viewPitch);
        boolean riptide = ((BoatStateAccess) boat).rzerosarmament$getRiptideTicks() > 0;
        // Negative pitch is flattened to 0 when no riptide is running and no water lies above the
        // boat; during a riptide the pitch passes through unchanged.
        return !riptide && !canAscend(boat) && pitch < 0.0F ? 0.0F : pitch;
    }

    public static Vec3 riptideVelocity(Boat boat) {
        BoatStateAccess state = (BoatStateAccess) boat;
        float pitch = 0.0F;
        if (state.rzerosarmament$isSubmarineLookSteering()
                && boat.getControllingPassenger() instanceof Player player) {
            // The boat's yaw follows the rider's view before the direction is computed.
            boat.setYRot(player.getYRot());
            pitch = pitch(boat, player.getXRot());
        }
        BoatRiptideMotion.Direction forward = BoatRiptideMotion.forward(boat.getYRot(), pitch);
        // Speed is 1.5 at level 1, and also at levels of 0 or below, adding 0.75 per extra level;
        // level 3 gives 3.0.
        double speed = 1.5D + 0.75D * (Math.max(1, state.rzerosarmament$getRiptideLevel()) - 1);
        return new Vec3(forward.x() * speed, forward.y() * speed, forward.z() * speed);
    }
}
