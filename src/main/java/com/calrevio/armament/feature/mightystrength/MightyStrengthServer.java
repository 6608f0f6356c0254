/*
 * Runs server-side bare-handed punch sessions in which an eligible player captures a living
 * entity, a block, or (at level 2, below the world's minimum build height) the void, and must land
 * a set number of punches to break it. action starts a session or counts a punch, and the server
 * tick re-checks every session, pins the player and target in place, counts down the void finish
 * and works through queued area-destruction jobs. SESSIONS maps player UUID to session, and
 * CONTROLLED maps each captured entity UUID to its player so event hooks can freeze it. Each state
 * change is broadcast as a State payload stamped with the serial counter.
 */
package com.calrevio.armament.feature.mightystrength;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.EnderDragonPart;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class MightyStrengthServer {
    private static final double CAPTURE_REACH = 3.5;
    /**
     * At most one session per player UUID; static, so it outlives a single server run unless
     * cleared on stop.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    /**
     * Captured entity UUID to capturing player UUID; added when an entity session starts and
     * removed in release.
     */
    private static final Map<UUID, UUID> CONTROLLED = new HashMap<>();
    /**
     * Pending area-break jobs, worked front first within the per-tick budget in tick.
     */
    private static final ArrayDeque<Destruction> DESTRUCTION = new ArrayDeque<>();
    /**
     * Pre-incremented for every State payload, so each packet carries a larger number than the one
     * before it.
     */
    private static int serial;

    /**
     * Per-player capture state; kind fixes which of block, entity, area and hitFace are non-null.
     */
    static final class Session {
        final ServerPlayer player;
        final ServerLevel world;
        /**
         * 1 when the effect amplifier is 0, 2 when it is 1 or more; valid ends the session if this
         * changes.
         */
        final int level;
        // 1 = block, 2 = entity, 3 = void
        final int kind;
        /**
         * Punch count at which finish runs.
         */
        final int required;
        final BlockPos block;
        /**
         * Block state read at session start; valid ends the session once a different block stands
         * there, and Destruction takes its hardness band from it.
         */
        final BlockState original;
        final LivingEntity entity;
        final Entity surfaceEntity;
        /**
         * Entity position at capture; the entity is held here every tick and it is the published
         * position.
         */
        final Vec3 entityAnchor;
        final Vec3 point;
        final Vec3 destination;
        /**
         * The only mutable position: hold moves it during the approach and valid drops the session
         * if the player strays more than 4 blocks from it.
         */
        Vec3 playerAnchor;
        final MightyStrengthArea area;
        final Direction hitFace;
        /**
         * Zero until a void session finishes; while positive, action ignores all input, including
         * release.
         */
        int voidShatterTicks;
        /**
         * Remaining approach steps; each hold covers 1/approach of the remaining way, so 3 moves a
         * third, then half the rest, then all of it. Punches wait until it reaches 0.
         */
        int approach = 3;
        int hits;
        /**
         * Set one punch interval in the past, so a full interval has already elapsed when the
         * session starts.
         */
        long lastPunch;

        Session(ServerPlayer p, int level, int kind, BlockPos block, LivingEntity entity, Entity surface,
                Vec3 point, Vec3 destination, int required, Direction hitFace) {
            player = p;
            world = p.serverLevel();
            this.level = level;
            this.kind = kind;
            this.block = block;
            original = block == null ? null : world.getBlockState(block);
            this.entity = entity;
            this.surfaceEntity = surface;
            entityAnchor = entity == null ? null : entity.position();
            this.point = point;
            this.destination = destination;
            this.required = required;
            playerAnchor = p.position();
            lastPunch = world.getGameTime() - MightyStrengthRules.PUNCH_INTERVAL;
            this.hitFace = hitFace;
            // A block session needs its hit face, and requireNonNull throws when it is null;
            // entity and void sessions pass no block and get no area.
            area = block == null ? null : MightyStrengthArea.fromHitFace(block, Objects.requireNonNull(hitFace));
        }
    }

    private MightyStrengthServer() {}

    /**
     * The stop listener empties all three static collections so no session or job survives into
     * the next server run in the same process.
     */
    public static void register() {
        NeoForge.EVENT_BUS.addListener(MightyStrengthServer::tick);
        NeoForge.EVENT_BUS.addListener(MightyStrengthServer::freeze);
        NeoForge.EVENT_BUS.addListener(MightyStrengthServer::teleport);
        NeoForge.EVENT_BUS.addListener(MightyStrengthServer::damage);
        NeoForge.EVENT_BUS.addListener(MightyStrengthServer::damaged);
        NeoForge.EVENT_BUS.addListener(MightyStrengthServer::attack);
        NeoForge.EVENT_BUS.addListener(MightyStrengthServer::leftBlock);
        NeoForge.EVENT_BUS.addListener(MightyStrengthServer::rightBlock);
        NeoForge.EVENT_BUS.addListener((ServerStoppedEvent event) -> {
            SESSIONS.clear();
            CONTROLLED.clear();
            DESTRUCTION.clear();
        });
    }

    /**
     * Checked on every action and, through valid, every tick; also gates the cancelling of vanilla
     * attacks and block mining.
     */
    public static boolean eligible(Player player) {
        return player.isAlive()
                && !player.isSpectator()
                && player.getMainHandItem().isEmpty()
                && player.hasEffect(MightyStrengthFeature.MIGHTY_STRENGTH);
    }

    public static boolean isActive(Player player) {
        return SESSIONS.containsKey(player.getUUID());
    }

    public static boolean controlled(Entity entity) {
        return CONTROLLED.containsKey(entity.getUUID());
    }

    /**
     * Player input entry point: release ends the session, an existing session takes a punch, and
     * otherwise a new target is searched for.
     */
    public static void action(ServerPlayer player, boolean release) {
        Session finishing = SESSIONS.get(player.getUUID());
        // Input is ignored during the void countdown so the session cannot be dropped before
        // finishVoid moves the player.
        if (finishing != null && finishing.voidShatterTicks > 0) {
            return;
        }
        if (release) {
            release(player);
            return;
        }
        if (!eligible(player)) {
            release(player);
            return;
        }
        Session session = SESSIONS.get(player.getUUID());
        if (session != null) {
            if (!valid(session)) {
                release(player);
                return;
            }
            long now = session.world.getGameTime();
            // A punch counts only after the approach has ended and the cooldown allows it; other
            // input is dropped without effect.
            if (session.approach <= 0 && MightyStrengthRules.canPunch(now, session.lastPunch)) {
                session.lastPunch = now;
                session.hits++;
                impact(session);
                publish(session);
                if (session.hits >= session.required) {
                    finish(session);
                }
            }
            return;
        }
        // Amplifier 0 gives level 1, any higher amplifier gives level 2.
        int level = player.getEffect(MightyStrengthFeature.MIGHTY_STRENGTH).getAmplifier() >= 1 ? 2 : 1;
        Vec3 eye = player.getEyePosition();
        // Reach is 3.5 blocks plus a tiny margin; reachSqr is 3.5 squared plus the same margin.
        Vec3 end = eye.add(player.getLookAngle().normalize().scale(CAPTURE_REACH + 1.0E-6));
        double reachSqr = CAPTURE_REACH * CAPTURE_REACH + 1.0E-6;
        // Outline shapes are clipped and fluids ignored, so the ray stops at the first solid block
        // outline.
        BlockHitResult blockHit = player.serverLevel().clip(new ClipContext(eye, end,
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        // The ray runs slightly past 3.5 blocks (3.500001 squared is about 12.250007), so hits
        // beyond reachSqr (12.250001) are turned into misses.
        if (blockHit.getType() == HitResult.Type.BLOCK && eye.distanceToSqr(blockHit.getLocation()) > reachSqr) {
            blockHit = BlockHitResult.miss(end, blockHit.getDirection(), BlockPos.containing(end));
        }
        // An entity wins only if it is strictly closer than the block hit, or closer than the
        // reach cap when nothing was hit.
        double nearest = blockHit.getType() == HitResult.Type.MISS ? reachSqr
                : eye.distanceToSqr(blockHit.getLocation());
        LivingEntity target = null;
        Entity surface = null;
        Vec3 hitPoint = null;
        // The box around the ray is widened by 2 so entities whose boxes only poke into the ray's
        // path are still checked.
        for (Entity candidate : player.serverLevel().getEntities(player, new AABB(eye, end).inflate(2.0))) {
            // A dragon part resolves to its dragon; players, dead entities and entities already
            // held by any session are skipped.
            LivingEntity living = candidate instanceof EnderDragonPart part
                    ? part.parentMob : candidate instanceof LivingEntity l ? l : null;
            if (living == null || living instanceof Player || !living.isAlive() || controlled(living)) {
                continue;
            }
            // A dragon is tested against each part's box, so the hit point lies on a part;
            // duplicates from several parts are harmless because only strictly nearer hits replace
            // the choice.
            List<Entity> pieces = living instanceof EnderDragon dragon
                    ? Arrays.asList(dragon.getParts()) : List.of(candidate);
            for (Entity piece : pieces) {
                Optional<Vec3> hit = piece.getBoundingBox().clip(eye, end);
                // An eye inside the box counts as distance 0, so that entity beats anything
                // farther away.
                if (piece.getBoundingBox().contains(eye)) {
                    hit = Optional.of(eye);
                }
                if (hit.isPresent() && eye.distanceToSqr(hit.get()) < nearest) {
                    nearest = eye.distanceToSqr(hit.get());
                    target = living;
                    surface = piece;
                    hitPoint = hit.get();
                }
            }
        }
        if (target != null) {
            Vec3 destination = approachDestination(player, hitPoint);
            session = new Session(player, level, 2, null, target, surface,
                    hitPoint, destination, MightyStrengthRules.entityHits(target.getMaxHealth(), level), null);
            // The target is taken off any vehicle before it is frozen in place.
            target.stopRiding();
            CONTROLLED.put(target.getUUID(), player.getUUID());
        } else if (blockHit.getType() == HitResult.Type.BLOCK) {
            BlockPos pos = blockHit.getBlockPos();
            float hardness = player.serverLevel().getBlockState(pos).getDestroySpeed(player.serverLevel(), pos);
            int hits = MightyStrengthRules.blockHits(hardness, level);
            // A zero hit count from blockHits means the block is not taken and no session starts.
            if (hits == 0) {
                return;
            }
            session = new Session(player, level, 1, pos, null, null,
                    blockHit.getLocation(), approachDestination(player, blockHit.getLocation()), hits,
                    blockHit.getDirection());
        } else if (level >= 2 && player.getY() < player.level().getMinBuildHeight()) {
            session = new Session(player, level, 3, null, null, null,
                    eye.add(player.getLookAngle()), player.position(), 11, null);
            session.approach = 0;
        } else {
            return;
        }
        // Setup order: dismount, stop using any item, store the session, tell the player about the
        // approach for block and entity targets, then pin and publish right away instead of
        // waiting a tick.
        player.stopRiding();
        player.stopUsingItem();
        SESSIONS.put(player.getUUID(), session);
        if (session.kind != 3) {
            PacketDistributor.sendToPlayer(player, new MightyStrengthPayloads.Approach());
        }
        hold(session);
        publish(session);
    }

    /**
     * Returns a feet position whose eye sits one block from the point toward the player's eye;
     * with the eye 3 blocks away, the eye ends 1 block from the point. If eye and point coincide,
     * the reversed look direction is used.
     */
    private static Vec3 approachDestination(ServerPlayer player, Vec3 point) {
        Vec3 towardPlayer = player.getEyePosition().subtract(point);
        if (towardPlayer.lengthSqr() < 1.0E-6) {
            towardPlayer = player.getLookAngle().scale(-1.0);
        }
        return point.add(towardPlayer.normalize()).subtract(0, player.getEyeHeight(), 0);
    }

    /**
     * Besides the shared checks (16.0 is 4 blocks squared), a block session needs the same block
     * type, though its state may change; an entity session needs a live, unremoved entity in the
     * same level; a void session needs nothing more.
     */
    private static boolean valid(Session s) {
        if (!eligible(s.player) || s.player.hasDisconnected() || s.player.serverLevel() != s.world
                || s.player.position().distanceToSqr(s.playerAnchor) > 16.0) {
            return false;
        }
        // getEffect cannot be null here because eligible already required the effect.
        int level = s.player.getEffect(MightyStrengthFeature.MIGHTY_STRENGTH).getAmplifier() >= 1 ? 2 : 1;
        if (s.level != level) {
            return false;
        }
        return s.kind == 1 ? s.world.getBlockState(s.block).is(s.original.getBlock())
                : s.kind != 2 || (s.entity.isAlive() && !s.entity.isRemoved() && s.entity.level() == s.world);
    }

    private static void tick(ServerTickEvent.Post event) {
        // Iterates a copy because release removes entries from SESSIONS during the loop.
        for (Session s : List.copyOf(SESSIONS.values())) {
            if (!valid(s)) {
                release(s.player);
                continue;
            }
            hold(s);
            if (s.voidShatterTicks > 0 && --s.voidShatterTicks == 0) {
                finishVoid(s);
            }
        }
        // At most 2048 positions per tick and 512 per step; a 5000-position job takes 2048, 2048,
        // then 904. Charging at least 1 per step keeps the loop finite when a step scans nothing.
        int budget = 2048;
        while (budget > 0 && !DESTRUCTION.isEmpty()) {
            Destruction job = DESTRUCTION.peek();
            int used = job.step(Math.min(budget, 512));
            budget -= Math.max(1, used);
            if (job.done()) {
                DESTRUCTION.remove();
            }
        }
    }

    /**
     * Pins the player each tick: advances the approach with collision, zeroes motion and fall
     * distance, aims at the point, and holds the target entity.
     */
    private static void hold(Session s) {
        ServerPlayer p = s.player;
        Vec3 next = s.playerAnchor;
        if (s.approach > 0) {
            Vec3 proposed = next.lerp(s.destination, 1.0 / s.approach);
            Vec3 delta = proposed.subtract(next);
            // The player's box is placed at the anchor, not the current position, so collisions
            // are resolved from where the session holds the player.
            AABB box = p.getBoundingBox().move(next.subtract(p.position()));
            List<VoxelShape> entities =
                    s.world.getEntityCollisions(p, box.expandTowards(delta));
            next = next.add(Entity.collideBoundingBox(
                    p, delta, box, s.world, entities));
            s.approach--;
        }
        p.setDeltaMovement(Vec3.ZERO);
        p.fallDistance = 0f;
        Vec3 look = s.point.subtract(next.add(0, p.getEyeHeight(), 0));
        MightyStrengthAim.Rotation aim = MightyStrengthAim.toward(
                look, p.getYRot(), p.getXRot());
        float yaw = aim.yaw();
        float pitch = aim.pitch();
        // A teleport is sent only when position or aim is off by more than the small tolerances,
        // which avoids a packet every tick.
        if (p.position().distanceToSqr(next) > 1.0E-6
                || Math.abs(Mth.wrapDegrees(p.getYRot() - yaw)) > 0.5
                || Math.abs(p.getXRot() - pitch) > 0.5) {
            p.connection.teleport(next.x, next.y, next.z, yaw, pitch);
        }
        s.playerAnchor = next;
        if (s.block != null) {
            // Every 40 game ticks after the first punch the crack overlay is re-sent at the
            // current stage.
            if (s.world.getGameTime() % 40L == 0L && s.hits > 0) {
                s.world.destroyBlockProgress(crackId(s), s.block, MightyStrengthRules.crackStage(s.hits, s.required));
            }
        }
        if (s.entity != null) {
            if (s.entity instanceof Mob mob) {
                mob.getNavigation().stop();
            }
            // Other entities are turned to face the player: atan2 gives the math angle and
            // subtracting 90 maps it to the yaw convention; pitch comes from the eye-height gap
            // over the horizontal distance. The dragon keeps its rotation.
            if (!(s.entity instanceof EnderDragon)) {
                Vec3 d = p.position().subtract(s.entity.position());
                float facing = (float) (Mth.atan2(d.z, d.x) * 180.0 / Math.PI) - 90.0f;
                s.entity.setYRot(facing);
                s.entity.setYHeadRot(facing);
                s.entity.setYBodyRot(facing);
                s.entity.setXRot((float) -(Mth.atan2(p.getEyeY() - s.entity.getEyeY(), d.horizontalDistance()) * 180.0 / Math.PI));
            }
            MightyStrengthMotion.freeze(s.entity, s.entityAnchor);
        }
    }

    /**
     * Server-side ticks of captured entities are cancelled, so hold alone decides their pose.
     */
    private static void freeze(EntityTickEvent.Pre event) {
        if (!event.getEntity().level().isClientSide && controlled(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    private static void teleport(EntityTeleportEvent event) {
        if (controlled(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /**
     * In a void session, damage that both bypasses invulnerability and is of the out-of-world type
     * is cancelled, so the player survives below the world while punching.
     */
    private static void damage(LivingIncomingDamageEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) {
            Session s = SESSIONS.get(p.getUUID());
            if (s != null && s.kind == 3
                    && event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)
                    && event.getSource().is(DamageTypes.FELL_OUT_OF_WORLD)) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * Any damage left above zero after reductions ends the player's session.
     */
    private static void damaged(LivingDamageEvent.Post event) {
        if (event.getNewDamage() > 0.0f && event.getEntity() instanceof ServerPlayer player) {
            release(player);
        }
    }

    /**
     * Vanilla melee is cancelled for any eligible player, whether or not a session is running.
     */
    private static void attack(AttackEntityEvent e) {
        if (eligible(e.getEntity())) {
            e.setCanceled(true);
        }
    }

    private static void leftBlock(PlayerInteractEvent.LeftClickBlock e) {
        if (eligible(e.getEntity())) {
            e.setCanceled(true);
        }
    }

    /**
     * Right-clicking a block during a session cancels the click and ends the session.
     */
    private static void rightBlock(PlayerInteractEvent.RightClickBlock e) {
        if (isActive(e.getEntity())) {
            e.setCanceled(true);
            if (e.getEntity() instanceof ServerPlayer p) {
                release(p);
            }
        }
    }

    /**
     * Plays two bass-drum sounds at the point, then feedback for the target type, and updates the
     * crack stage for block sessions.
     */
    private static void impact(Session s) {
        s.world.playSound(null, s.point.x, s.point.y, s.point.z, SoundEvents.NOTE_BLOCK_BASEDRUM.value(),
                SoundSource.PLAYERS, 1.0f, 0.8f);
        s.world.playSound(null, s.point.x, s.point.y, s.point.z, SoundEvents.NOTE_BLOCK_BASEDRUM.value(),
                SoundSource.PLAYERS, 0.6f, 0.5f);
        if (s.entity != null) {
            ((MightyStrengthSoundAccess) s.entity).rzerosarmament$playHurtSound(s.player.damageSources().playerAttack(s.player));
            s.world.broadcastEntityEvent(s.entity, (byte) 2);
        } else if (s.block != null) {
            SoundType sound = s.original.getSoundType(s.world, s.block, s.player);
            s.world.playSound(null, s.block, sound.getHitSound(), SoundSource.BLOCKS, 1.3f, 0.65f);
            s.world.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, s.original),
                    s.point.x, s.point.y, s.point.z, 12, 0.15, 0.15, 0.15, 0.08);
        } else {
            s.world.playSound(null, s.player.blockPosition(), SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 1.0f, 0.6f);
        }
        if (s.block != null) {
            s.world.destroyBlockProgress(crackId(s), s.block, MightyStrengthRules.crackStage(s.hits, s.required));
        }
    }

    /**
     * Offset from Integer.MIN_VALUE so the id differs from the player's own entity id; id 42 gives
     * -2147483606.
     */
    private static int crackId(Session s) {
        return Integer.MIN_VALUE + s.player.getId();
    }

    /**
     * Position is the block centre, the entity anchor, or the void aim point; the third field is
     * the face index for blocks, the entity id for entities, and -1 for void.
     */
    private static void publish(Session s) {
        Vec3 position = s.block != null ? Vec3.atCenterOf(s.block)
                : s.entity == null ? s.point : s.entityAnchor;
        PacketDistributor.sendToPlayersInDimension(s.world, new MightyStrengthPayloads.State(
                s.player.getId(), s.kind, s.hitFace != null ? s.hitFace.get3DDataValue()
                : s.entity == null ? -1 : s.entity.getId(), position.x, position.y, position.z,
                s.hits, s.required, ++serial));
    }

    /**
     * Does nothing without a session; otherwise frees the entity, clears the crack overlay with
     * stage -1 and broadcasts an empty state of kind 0.
     */
    public static void release(ServerPlayer p) {
        Session s = SESSIONS.remove(p.getUUID());
        if (s == null) {
            return;
        }
        if (s.entity != null) {
            CONTROLLED.remove(s.entity.getUUID());
        }
        if (s.block != null) {
            s.world.destroyBlockProgress(crackId(s), s.block, -1);
        }
        PacketDistributor.sendToPlayersInDimension(s.world, new MightyStrengthPayloads.State(
                p.getId(), 0, -1, 0.0, 0.0, 0.0,
                0, 0, ++serial));
    }

    /**
     * Block: at level 2 the area job is queued, then the block is broken with drops. Entity:
     * credited to the player and killed, with dragon XP (12000 on a first kill, else 500) when mob
     * loot is on. Void: starts the countdown and returns without release so the session lasts
     * until finishVoid.
     */
    private static void finish(Session s) {
        if (s.kind == 1) {
            if (s.level >= 2) {
                DESTRUCTION.add(new Destruction(s));
            }
            s.world.destroyBlock(s.block, true, s.player);
        } else if (s.kind == 2) {
            LivingEntity target = s.entity;
            target.setLastHurtByPlayer(s.player);
            target.setLastHurtByMob(s.player);
            target.setHealth(0.0f);
            target.die(s.player.damageSources().playerAttack(s.player));
            if (target instanceof EnderDragon dragon) {
                int xp = dragon.getDragonFight() != null
                        && !dragon.getDragonFight().hasPreviouslyKilledDragon() ? 12000 : 500;
                if (s.world.getGameRules().getBoolean(GameRules.RULE_DOMOBLOOT)) {
                    ExperienceOrb.award(s.world, dragon.position(), xp);
                }
                dragon.kill();
            } else {
                target.remove(Entity.RemovalReason.KILLED);
            }
        } else {
            s.voidShatterTicks = MightyStrengthRules.VOID_SHATTER_TICKS;
            PacketDistributor.sendToPlayer(s.player, new MightyStrengthPayloads.State(
                    s.player.getId(), 5, -1, s.point.x,
                    s.point.y, s.point.z, s.hits, s.required, ++serial));
            return;
        }
        release(s.player);
    }

    /**
     * Sends state kind 4 to the player, moves them to their respawn point, clears motion and fall
     * distance, then ends the session.
     */
    private static void finishVoid(Session s) {
        PacketDistributor.sendToPlayer(s.player, new MightyStrengthPayloads.State(
                s.player.getId(), 4, -1,
                0.0, 0.0, 0.0, 0, 0, ++serial));
        DimensionTransition spawn = s.player.findRespawnPositionAndUseSpawnBlock(
                true, DimensionTransition.DO_NOTHING);
        s.player.changeDimension(spawn);
        s.player.setDeltaMovement(Vec3.ZERO);
        s.player.fallDistance = 0f;
        release(s.player);
    }

    /**
     * Returns -1 when the player has no session.
     */
    static int hits(ServerPlayer p) {
        Session s = SESSIONS.get(p.getUUID());
        return s == null ? -1 : s.hits;
    }

    /**
     * Returns 0 when the player has no session.
     */
    static int kind(ServerPlayer p) {
        Session s = SESSIONS.get(p.getUUID());
        return s == null ? 0 : s.kind;
    }

    /**
     * Walks every position of the area's bounding box once and breaks those whose hardness band
     * matches the first block's.
     */
    private static final class Destruction {
        final ServerLevel world;
        final ServerPlayer owner;
        final MightyStrengthArea area;
        final BlockPos min;
        final int width;
        final int height;
        final int depth;
        final int band;
        int cursor;
        final int total;

        private Destruction(Session s) {
            world = s.world;
            owner = s.player;
            area = s.area;
            band = MightyStrengthRules.hardnessBand(s.original.getDestroySpeed(s.world, s.block), 2);
            BlockPos lower = area.min();
            BlockPos upper = area.max();
            // The bottom is clamped to the world's minimum height and the top to one below its
            // maximum; a box wholly outside gives height 0 and total 0, so the job is done at
            // once.
            min = new BlockPos(lower.getX(), Math.max(world.getMinBuildHeight(), lower.getY()), lower.getZ());
            width = upper.getX() - min.getX() + 1;
            depth = upper.getZ() - min.getZ() + 1;
            height = Math.max(0, Math.min(
                    world.getMaxBuildHeight() - 1, upper.getY()) - min.getY() + 1);
            total = width * height * depth;
        }

        boolean done() {
            return cursor >= total;
        }

        int step(int budget) {
            int scanned = 0;
            while (cursor < total && scanned < budget) {
                int index = cursor++;
                scanned++;
                // x changes fastest, then z, then y; with width 3 and depth 2, index 7 gives x 1,
                // z 0, y 1.
                BlockPos pos = min.offset(index % width, index / (width * depth),
                        (index / width) % depth);
                // Positions in the box but outside the area, or in unloaded chunks, are skipped
                // but still count as scanned.
                if (!area.contains(pos) || !world.hasChunkAt(pos)) {
                    continue;
                }
                BlockState state = world.getBlockState(pos);
                if (state.isAir() || MightyStrengthRules.hardnessBand(state.getDestroySpeed(world, pos),
                        2) != band) {
                    continue;
                }
                world.destroyBlock(pos, true, owner);
            }
            // Counts scanned positions, not broken blocks, so the tick budget limits scanning
            // work.
            return scanned;
        }
    }
}
