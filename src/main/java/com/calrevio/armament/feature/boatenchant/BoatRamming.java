/*
 * Applies ramming each server tick to boats whose item has the ramming enchantment, while a living
 * player drives at 4 blocks per second or more. Boats in the way are struck first. Their
 * passengers and other living targets, including part entities of multipart mobs, then take a
 * 1000-point player-attack hit with knockback. Each struck entity gets a game-tick stamp that
 * starts a 10-tick cooldown, and a per-tick batch stops a victim from being hit twice. Kills
 * trigger one sound and particle burst at their average position, and rank 2 or higher also breaks
 * blocks.
 */
package com.calrevio.armament.feature.boatenchant;

import com.calrevio.armament.api.ModEnchantments;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.PartEntity;

/** Lethal collision damage and 3x3x3 block breaking around struck blocks. */
final class BoatRamming {
    private static final String LAST_HIT = "rzerosarmament.last_impact";

    private BoatRamming() {}

    static void tick(ServerLevel level, Boat boat) {
        int rank = BoatEnchantData.level(boat, ModEnchantments.RAMMING);
        if (rank <= 0
                || !(boat.getControllingPassenger() instanceof Player driver)
                || !driver.isAlive()) {
            return;
        }

        // Speed is the larger of the position change since the last tick and the known movement,
        // times 20. For example, 0.25 blocks per tick is 5.0 and passes, while 0.15 blocks per
        // tick is 3.0 and stops here.
        Vec3 movement = boat.position().subtract(boat.xo, boat.yo, boat.zo);
        double speed = Math.max(movement.length(),
                boat.getKnownMovement().length()) * 20.0D;
        if (speed < 4.0D) return;

        // The boat is the direct entity and the driver is the causing entity, so damage and kills
        // are credited to the driver.
        DamageSource source = new DamageSource(boat.damageSources()
                .playerAttack(driver).typeHolder(), boat, driver);
        HitBatch batch = new HitBatch();
        float yaw = boat.getYRot();
        float pitch = 0.0F;
        // A submarine boat aims with the driver's look, so it can ram up or down, instead of using
        // the boat's own yaw.
        if (BoatEnchantData.hasSubmarine(boat)) {
            yaw = driver.getYRot();
            pitch = BoatWaterMotion.pitch(boat, driver.getXRot());
        }
        // Multipart mobs are left out of this filter, so that only their part entities are
        // matched. Each part entity then maps back to its living parent.
        List<Entity> targets = level.getEntities(boat,
                boat.getBoundingBox().inflate(2.0), entity ->
                        (entity instanceof LivingEntity livingTarget
                                && !livingTarget.isMultipartEntity())
                                || entity instanceof Boat
                                || (entity instanceof PartEntity<?> part
                                && part.getParent() instanceof LivingEntity));

        // Destroy a boat first so its passengers are hurt during the very same tick.
        for (Entity target : targets) {
            if (target instanceof Boat other && canHit(level, boat, other, yaw, pitch)) {
                // The list is copied before the hit, because breaking the boat can dismount its
                // passengers.
                List<Entity> passengers = List.copyOf(other.getPassengers());
                // Passengers are hit only when the struck boat was actually removed. A boat that
                // survives the hit is only stamped with the cooldown.
                if (other.hurt(boat.damageSources().generic(), 1000.0F)) {
                    other.getPersistentData().putLong(LAST_HIT, level.getGameTime());
                    if (other.isRemoved()) {
                        for (Entity passenger : passengers) {
                            if (passenger instanceof LivingEntity) {
                                hitLiving(level, boat, source, passenger, yaw, batch);
                            }
                        }
                    }
                }
            }
        }

        // Single-target living victims and body-part entities of multipart mobs.
        for (Entity target : targets) {
            // Passengers already hit in the loop above are in batch.attempted, so a passenger who
            // is also matched here is not hit a second time.
            if (livingTarget(target) != null && canHit(level, boat, target, yaw, pitch)) {
                hitLiving(level, boat, source, target, yaw, batch);
            }
        }
        // Example: kills at y 64 and y 66 sum to y 130, and scaling by 1/2 places the feedback at
        // y 65.
        if (batch.kills > 0) {
            BoatRammingFeedback.play(level, boat,
                    batch.positions.scale(1.0 / batch.kills));
        }

        if (rank >= 2) breakBlocks(level, boat, yaw, pitch);
    }

    /**
     * Per-tick state: the UUIDs already tried, the sum of kill positions, and the kill count.
     */
    private static final class HitBatch {
        final Set<UUID> attempted = new HashSet<>();
        Vec3 positions = Vec3.ZERO;
        int kills;
    }

    /**
     * Maps a part entity to its parent, so that the cooldown, the de-duplication and the kill
     * counting all apply to the whole mob.
     */
    private static LivingEntity livingTarget(Entity entity) {
        if (entity instanceof PartEntity<?> part
                && part.getParent() instanceof LivingEntity parent) {
            return parent;
        }
        return entity instanceof LivingEntity living ? living : null;
    }

    private static void hitLiving(ServerLevel level, Boat boat,
            DamageSource source, Entity collider, float yaw,
            HitBatch batch) {
        LivingEntity living = livingTarget(collider);
        // add() returns false for a UUID already tried this tick, so a mob reached through several
        // parts takes only one hit.
        if (living == null || !living.isAlive()
                || living.isPassengerOfSameVehicle(boat)
                || !offCooldown(level, living)
                || !batch.attempted.add(living.getUUID())) {
            return;
        }
        // Captured before damage, so that a mob that was already dying is not counted as a new
        // kill.
        boolean alreadyDying = living.getPose() == Pose.DYING;
        Vec3 position = collider.position()
                .add(0.0D, collider.getBbHeight() * 0.5D, 0.0D);
        // The dragon is damaged through its head part. Any other collider takes the hit directly.
        boolean hurt = living instanceof EnderDragon dragon
                ? dragon.hurt(dragon.head, source, 1000.0F)
                : collider.hurt(source, 1000.0F);
        if (hurt) {
            BoatImpactGeometry.Direction forward =
                    BoatImpactGeometry.forward(yaw);
            // Strength 5 pushes the victim along the boat's heading.
            living.knockback(5.0D, -forward.x(), -forward.z());
            living.getPersistentData().putLong(LAST_HIT,
                    level.getGameTime());
            // Count every kill produced by this impact for batched feedback.
            if (!living.isAlive()
                    || (!alreadyDying && living.getPose() == Pose.DYING)) {
                batch.kills++;
                batch.positions = batch.positions.add(position);
            }
        }
    }

    /**
     * The passenger and cooldown checks use the owning mob, but the geometry test uses the box of
     * the entity that was actually matched, so a single part can be hit.
     */
    private static boolean canHit(ServerLevel level, Boat boat,
            Entity target, float yaw, float pitch) {
        LivingEntity living = livingTarget(target);
        Entity owner = living == null ? target : living;
        return !owner.isPassengerOfSameVehicle(boat)
                && offCooldown(level, owner)
                && BoatImpactGeometry.hits(box(boat.getBoundingBox()),
                        box(target.getBoundingBox()), yaw, pitch);
    }

    /**
     * A missing stamp always passes. For example, an entity hit at tick 1000 can be hit again from
     * tick 1010.
     */
    private static boolean offCooldown(ServerLevel level, Entity target) {
        return !target.getPersistentData().contains(LAST_HIT)
                || level.getGameTime() - target.getPersistentData().getLong(LAST_HIT)
                >= 10L;
    }

    private static void breakBlocks(ServerLevel level, Boat boat, float yaw,
            float pitch) {
        // Every solid block other than bedrock in the inflated box that overlaps the turned hitbox
        // marks its whole 3x3x3 neighbourhood. Positions are gathered into a set first, so that
        // overlapping neighbourhoods are broken only once and the scan is not disturbed by blocks
        // it has already broken.
        AABB area = boat.getBoundingBox().inflate(2.0D);
        HashSet<BlockPos> destruction = new HashSet<>();
        for (BlockPos pos : BlockPos.betweenClosed(
                BlockPos.containing(area.minX, area.minY, area.minZ),
                BlockPos.containing(area.maxX, area.maxY, area.maxZ))) {
            BlockState block = level.getBlockState(pos);
            if (!block.isAir()
                    && !block.is(Blocks.BEDROCK)
                    && !block.getCollisionShape(level, pos).isEmpty()
                    && BoatImpactGeometry.hits(box(boat.getBoundingBox()),
                            box(new AABB(pos).deflate(1.0E-6D)), yaw, pitch)) {
                for (BlockPos neighbor : BlockPos.betweenClosed(
                        pos.offset(-1, -1, -1), pos.offset(1, 1, 1))) {
                    // betweenClosed reuses one mutable position, so each entry must be made
                    // immutable before it is stored.
                    destruction.add(neighbor.immutable());
                }
            }
        }
        for (BlockPos pos : destruction) {
            // Neighbours were added without filtering, so bedrock is checked again here. Broken
            // blocks drop as items, and the boat is passed as the breaking entity.
            if (!level.getBlockState(pos).is(Blocks.BEDROCK)) {
                level.destroyBlock(pos, true, boat);
            }
        }
    }

    private static BoatImpactGeometry.Box box(AABB bounds) {
        return new BoatImpactGeometry.Box(bounds.minX, bounds.minY,
                bounds.minZ, bounds.maxX, bounds.maxY, bounds.maxZ);
    }
}
