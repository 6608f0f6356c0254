// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.level;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/**
 * One blast: explode() gathers the blocks to break and hurts and pushes the entities in reach,
 * finalizeExplosion() plays it and breaks the blocks.
 */
public class Explosion {
	private final Level level;
	@Nullable private final Entity source;
	private final DamageSource damageSource;
	private final ExplosionDamageCalculator damageCalculator;
	private final double x, y, z;
	private final float radius;
	private final BlockInteraction blockInteraction;
	private final ParticleOptions particles;
	private final Holder<SoundEvent> sound;
	private final Set<BlockPos> toBlow = new LinkedHashSet<>();

	public Explosion(Level level, @Nullable Entity source, @Nullable DamageSource damageSource,
			@Nullable ExplosionDamageCalculator damageCalculator, double x, double y, double z, float radius,
			BlockInteraction blockInteraction, ParticleOptions particles, Holder<SoundEvent> sound) {
		this.level = level;
		this.source = source;
		this.damageSource = damageSource == null ? getDefaultDamageSource(level, source) : damageSource;
		this.damageCalculator = damageCalculator == null ? new ExplosionDamageCalculator() : damageCalculator;
		this.x = x;
		this.y = y;
		this.z = z;
		this.radius = radius;
		this.blockInteraction = blockInteraction;
		this.particles = particles;
		this.sound = sound;
	}

	public static DamageSource getDefaultDamageSource(Level level, @Nullable Entity source) {
		return level.damageSources().explosion(source, source);
	}

	public float radius() {
		return radius;
	}

	public Vec3 center() {
		return new Vec3(x, y, z);
	}

	/** The share of sample points in the entity's box from which the centre is not hidden by blocks. */
	public static float getSeenPercent(Vec3 center, Entity entity) {
		AABB box = entity.getBoundingBox();
		int seen = 0;
		// Samples a fixed 3 by 3 by 3 grid of corners, edge middles and centre, whatever the box
		// size, unlike vanilla, whose sample spacing follows the box's size.
		for (int i = 0; i < 27; i++) {
			Vec3 point = new Vec3(box.minX + box.getXsize() * (i % 3) / 2.0, box.minY + box.getYsize() * (i / 3 % 3) / 2.0,
					box.minZ + box.getZsize() * (i / 9) / 2.0);
			if (entity.level().clip(new ClipContext(point, center, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE,
					entity)).getType() == HitResult.Type.MISS) {
				seen++;
			}
		}
		return seen / 27.0F;
	}

	/**
	 * Blocks inside the radius break when the blast's strength left at their distance beats their
	 * resistance; entities within the diameter are hurt and pushed away from the centre.
	 */
	public void explode() {
		if (blockInteraction != BlockInteraction.KEEP) {
			int r = (int) Math.ceil(radius);
			for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(x - r, y - r, z - r),
					BlockPos.containing(x + r, y + r, z + r))) {
				BlockState state = level.getBlockState(pos);
				// Strength depends only on distance, with no random factor and no rays, so a block
				// behind stronger blocks still breaks; vanilla casts rays that lose strength
				// through each block they cross.
				double strength = radius * 1.3 - Math.sqrt(pos.getCenter().distanceToSqr(x, y, z));
				if (!state.isAir() && state.getDestroySpeed(level, pos) >= 0.0F
						&& strength > (state.getBlock().getExplosionResistance() + 0.3F) * 0.3F) {
					toBlow.add(pos.immutable());
				}
			}
		}
		float diameter = radius * 2.0F;
		List<Entity> entities = level.getEntities(source, new AABB(x - diameter - 1, y - diameter - 1, z - diameter - 1,
				x + diameter + 1, y + diameter + 1, z + diameter + 1));
		NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, entities));
		Vec3 center = center();
		for (Entity entity : entities) {
			double distance = Math.sqrt(entity.distanceToSqr(center)) / diameter;
			if (distance > 1.0) {
				continue;
			}
			if (damageCalculator.shouldDamageEntity(this, entity)) {
				entity.hurt(damageSource, damageCalculator.getEntityDamageAmount(this, entity));
			}
			Vec3 away = entity.position().subtract(center);
			if (away.lengthSqr() > 1.0E-8) {
				double push = (1.0 - distance) * getSeenPercent(center, entity) * damageCalculator.getKnockbackMultiplier(entity);
				entity.setDeltaMovement(entity.getDeltaMovement().add(away.normalize().scale(push)));
			}
		}
	}

	public void finalizeExplosion() {
		level.playSound(null, x, y, z, sound.value(), SoundSource.BLOCKS, 4.0F, 0.7F + level.random.nextFloat() * 0.2F);
		if (level instanceof ServerLevel serverLevel) {
			serverLevel.sendParticles(particles, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
		}
		for (BlockPos pos : toBlow) {
			// Each block is simply destroyed with drops, whereas vanilla lets each block handle
			// the blast itself and merges the drops.
			level.destroyBlock(pos, true, source);
		}
	}

	public enum BlockInteraction {
		KEEP,
		DESTROY
	}
}
