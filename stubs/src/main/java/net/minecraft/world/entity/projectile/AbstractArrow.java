// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

/** A projectile that flies under gravity and sticks in blocks; subclasses say what a hit entity takes. */
public abstract class AbstractArrow extends Projectile {
	public Pickup pickup = Pickup.DISALLOWED;
	protected boolean inGround;
	protected int inGroundTime;
	private ItemStack pickupItemStack;
	@Nullable private ItemStack firedFromWeapon;

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
		super(type, level);
		pickupItemStack = ItemStack.EMPTY;
	}

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level,
			ItemStack pickupItemStack, @Nullable ItemStack firedFromWeapon) {
		this(type, level);
		this.pickupItemStack = pickupItemStack.copy();
		this.firedFromWeapon = firedFromWeapon == null ? null : firedFromWeapon.copy();
		setPos(x, y, z);
	}

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level,
			ItemStack pickupItemStack, @Nullable ItemStack firedFromWeapon) {
		this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level, pickupItemStack, firedFromWeapon);
		setOwner(owner);
		if (owner instanceof Player) pickup = Pickup.ALLOWED;
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	@Nullable
	public ItemStack getWeaponItem() { return firedFromWeapon; }
	public ItemStack getPickupItemStackOrigin() { return pickupItemStack; }

	protected double getDefaultGravity() { return 0.05; }

	/** Flies along its motion until a block or an entity is met, then stays put in the block. */
	@Override
	public void tick() {
		super.tick();
		if (inGround) {
			// A stuck arrow only counts ticks here, where the game's arrow also despawns after a
			// minute in the ground and falls when its block is gone.
			inGroundTime++;
			return;
		}
		Vec3 from = position();
		Vec3 to = from.add(getDeltaMovement());
		HitResult hit = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
		if (hit.getType() != HitResult.Type.MISS) to = hit.getLocation();
		EntityHitResult entityHit = findHitEntity(from, to);
		if (entityHit != null) hit = entityHit;
		// An entity hit reaches onHitEntity, which does nothing unless a subclass overrides it, so
		// the arrow flies on, where the game's arrow damages the target and stops.
		if (hit.getType() != HitResult.Type.MISS && !isRemoved() && !EventHooks.onProjectileImpact(this, hit)) onHit(hit);
		if (isRemoved() || inGround) return;
		Vec3 v = getDeltaMovement();
		setPos(getX() + v.x, getY() + v.y, getZ() + v.z);
		setDeltaMovement(v.scale(isInWater() ? 0.6 : 0.99).add(0.0, isNoGravity() ? 0.0 : -getDefaultGravity(), 0.0));
	}

	private boolean isInWater() {
		return level().getFluidState(blockPosition()).is(FluidTags.WATER);
	}

	@Nullable
	protected EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
		Entity nearest = null;
		double best = Double.MAX_VALUE;
		AABB path = getBoundingBox().expandTowards(to.subtract(from)).inflate(1.0);
		for (Entity target : level().getEntities(this, path, this::canHitEntity)) {
			var point = target.getBoundingBox().inflate(0.3).clip(from, to);
			if (point.isPresent() && from.distanceToSqr(point.get()) < best) {
				best = from.distanceToSqr(point.get());
				nearest = target;
			}
		}
		return nearest == null ? null : new EntityHitResult(nearest);
	}

	/** Sticks just short of the hit point. */
	@Override
	protected void onHitBlock(BlockHitResult result) {
		Vec3 back = getDeltaMovement().normalize().scale(0.05);
		setPos(result.getLocation().subtract(back));
		setDeltaMovement(Vec3.ZERO);
		inGround = true;
	}

	public enum Pickup {
		DISALLOWED, ALLOWED, CREATIVE_ONLY
	}
}
