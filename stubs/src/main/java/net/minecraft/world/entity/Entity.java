// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.entity.PartEntity;

/** Anything that lives in a level: position, motion, rotation, riding, synched and persistent data. */
public abstract class Entity {
	private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
	protected static final EntityDataAccessor<Byte> DATA_SHARED_FLAGS_ID = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BYTE);
	private static final int FLAG_INVISIBLE = 5;

	private final EntityType<?> type;
	private Level level;
	private int id = ENTITY_COUNTER.incrementAndGet();
	protected UUID uuid = UUID.randomUUID();
	protected final RandomSource random = RandomSource.create();
	protected final SynchedEntityData entityData;
	private CompoundTag persistentData;
	private Vec3 position = Vec3.ZERO;
	private BlockPos blockPosition = BlockPos.ZERO;
	private AABB bb;
	private Vec3 deltaMovement = Vec3.ZERO;
	private float yRot;
	private float xRot;
	public double xo, yo, zo;
	public float yRotO, xRotO;
	public int tickCount;
	public float fallDistance;
	public int invulnerableTime;
	private int remainingFireTicks;
	private boolean onGround;
	public boolean horizontalCollision, verticalCollision;
	private boolean noGravity;
	private Pose pose = Pose.STANDING;
	private List<Entity> passengers = List.of();
	@Nullable private Entity vehicle;
	@Nullable private RemovalReason removalReason;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
		builder.define(DATA_SHARED_FLAGS_ID, (byte) 0);
		defineSynchedData(builder);
		entityData = builder.build();
		setPos(0.0, 0.0, 0.0);
	}

	protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

	public EntityType<?> getType() { return type; }
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public UUID getUUID() { return uuid; }
	public void setUUID(UUID uuid) { this.uuid = uuid; }
	public Level level() { return level; }
	protected void setLevel(Level level) { this.level = level; }
	public RegistryAccess registryAccess() { return level.registryAccess(); }
	public DamageSources damageSources() { return level.damageSources(); }
	public RandomSource getRandom() { return random; }
	public SynchedEntityData getEntityData() { return entityData; }

	/** NeoForge's per-entity data that mods may write into. */
	public CompoundTag getPersistentData() {
		if (persistentData == null) persistentData = new CompoundTag();
		return persistentData;
	}

	// ---- position, box and rotation

	public Vec3 position() { return position; }
	public double getX() { return position.x; }
	public double getY() { return position.y; }
	public double getZ() { return position.z; }
	public BlockPos blockPosition() { return blockPosition; }
	/**
	 * The eye height is fixed per type, while vanilla takes it from the current pose's dimensions,
	 * so crouching, swimming or sleeping changes it there but not here.
	 */
	public float getEyeHeight() { return type.eyeHeight(); }
	public double getEyeY() { return position.y + getEyeHeight(); }
	public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
	public float getBbWidth() { return type.width(); }
	public float getBbHeight() { return type.height(); }
	public AABB getBoundingBox() { return bb; }

	/**
	 * The box ignores the pose as well, while vanilla sizes it from the pose's dimensions.
	 */
	protected AABB makeBoundingBox() {
		double half = getBbWidth() / 2.0;
		return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + getBbHeight(), getZ() + half);
	}

	public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

	public void setPos(double x, double y, double z) {
		position = new Vec3(x, y, z);
		blockPosition = BlockPos.containing(x, y, z);
		bb = makeBoundingBox();
	}

	public void moveTo(Vec3 pos) { moveTo(pos.x, pos.y, pos.z, yRot, xRot); }

	/** Places the entity with no motion to interpolate from. */
	public void moveTo(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		setYRot(yRot);
		setXRot(xRot);
		setOldPosAndRot();
	}

	public void setOldPosAndRot() {
		xo = getX();
		yo = getY();
		zo = getZ();
		yRotO = yRot;
		xRotO = xRot;
	}

	/** Where the network tells a client copy to go; plain entities jump there. */
	public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
		setPos(x, y, z);
		setYRot(yRot);
		setXRot(xRot);
	}

	public float getYRot() { return yRot; }
	public void setYRot(float yRot) { this.yRot = yRot; }
	public float getXRot() { return xRot; }
	public void setXRot(float xRot) { this.xRot = xRot; }
	public float getViewXRot(float partialTick) { return Mth.lerp(partialTick, xRotO, xRot); }
	public float getViewYRot(float partialTick) { return Mth.lerp(partialTick, yRotO, yRot); }
	public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }

	public Vec3 getUpVector(float partialTick) {
		return Vec3.directionFromRotation(getViewXRot(partialTick) - 90.0F, getViewYRot(partialTick));
	}

	public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }
	public double distanceToSqr(Vec3 pos) { return position.distanceToSqr(pos); }
	public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }

	// ---- motion

	public Vec3 getDeltaMovement() { return deltaMovement; }
	public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
	public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
	public void addDeltaMovement(Vec3 motion) { setDeltaMovement(deltaMovement.add(motion)); }
	public Vec3 getKnownMovement() { return getDeltaMovement(); }
	public boolean onGround() { return onGround; }
	public boolean isNoGravity() { return noGravity; }
	public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

	/** Moves by the given offset as far as blocks allow, recording collisions and falling. */
	public void move(MoverType type, Vec3 movement) {
		// This moves with no step-up onto blocks, no sneaking edge check, no block speed factor
		// and no stepped-on or fall-damage callbacks, all of which vanilla's move performs.
		Vec3 allowed = collideBoundingBox(this, movement, getBoundingBox(), level, level.getEntityCollisions(this, getBoundingBox().expandTowards(movement)));
		setPos(getX() + allowed.x, getY() + allowed.y, getZ() + allowed.z);
		horizontalCollision = allowed.x != movement.x || allowed.z != movement.z;
		verticalCollision = allowed.y != movement.y;
		onGround = verticalCollision && movement.y < 0.0;
		if (onGround) fallDistance = 0.0F;
		else if (allowed.y < 0.0) fallDistance -= (float) allowed.y;
		Vec3 v = getDeltaMovement();
		setDeltaMovement(allowed.x != movement.x ? 0.0 : v.x, verticalCollision ? 0.0 : v.y, allowed.z != movement.z ? 0.0 : v.z);
	}

	/** Cuts a movement short where the box would run into block shapes or the given shapes: Y first, then X, then Z. */
	public static Vec3 collideBoundingBox(@Nullable Entity entity, Vec3 movement, AABB box, Level level, List<VoxelShape> shapes) {
		List<AABB> obstacles = new ArrayList<>();
		List<VoxelShape> all = new ArrayList<>(shapes);
		all.addAll(level.getBlockCollisions(entity, box.expandTowards(movement)));
		for (VoxelShape shape : all) obstacles.addAll(shape.toAabbs());
		double dy = movement.y;
		for (AABB o : obstacles) dy = clip(dy, box.minY, box.maxY, o.minY, o.maxY, overlaps(box.minX, box.maxX, o.minX, o.maxX) && overlaps(box.minZ, box.maxZ, o.minZ, o.maxZ));
		box = box.move(0.0, dy, 0.0);
		// Vanilla clips Z before X when the Z movement is the larger one; here X always goes
		// first.
		double dx = movement.x;
		for (AABB o : obstacles) dx = clip(dx, box.minX, box.maxX, o.minX, o.maxX, overlaps(box.minY, box.maxY, o.minY, o.maxY) && overlaps(box.minZ, box.maxZ, o.minZ, o.maxZ));
		box = box.move(dx, 0.0, 0.0);
		double dz = movement.z;
		for (AABB o : obstacles) dz = clip(dz, box.minZ, box.maxZ, o.minZ, o.maxZ, overlaps(box.minX, box.maxX, o.minX, o.maxX) && overlaps(box.minY, box.maxY, o.minY, o.maxY));
		return new Vec3(dx, dy, dz);
	}

	private static boolean overlaps(double min, double max, double oMin, double oMax) {
		return max > oMin + 1.0E-7 && min < oMax - 1.0E-7;
	}

	private static double clip(double d, double min, double max, double oMin, double oMax, boolean facing) {
		if (!facing) return d;
		if (d > 0.0 && max <= oMin + 1.0E-7) return Math.min(d, oMin - max);
		if (d < 0.0 && min >= oMax - 1.0E-7) return Math.max(d, oMax - min);
		return d;
	}

	// ---- ticking

	public void tick() {
		baseTick();
	}

	public void baseTick() {
		setOldPosAndRot();
		tickCount++;
		// Fire only counts down here, while vanilla also burns the entity for damage while it is
		// alight, except for fire-immune entities.
		if (remainingFireTicks > 0) remainingFireTicks--;
		if (getY() < level.getMinBuildHeight() - 64) onBelowWorld();
	}

	protected void onBelowWorld() {
		discard();
	}

	/** A passenger's tick: its vehicle places it afterwards. */
	public void rideTick() {
		setDeltaMovement(Vec3.ZERO);
		tick();
		if (vehicle != null) vehicle.positionRider(this);
	}

	// ---- riding

	public List<Entity> getPassengers() { return passengers; }
	@Nullable public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
	@Nullable public Entity getVehicle() { return vehicle; }
	public boolean isPassenger() { return vehicle != null; }
	public boolean isVehicle() { return !passengers.isEmpty(); }
	@Nullable public LivingEntity getControllingPassenger() { return null; }

	public Entity getRootVehicle() {
		Entity root = this;
		while (root.vehicle != null) root = root.vehicle;
		return root;
	}

	public boolean isPassengerOfSameVehicle(Entity other) {
		return getRootVehicle() == other.getRootVehicle();
	}

	public boolean startRiding(Entity mount) {
		// Vanilla also refuses a mount whose chain of vehicles already leads back to this entity,
		// and NeoForge posts a mount event that can cancel it; neither check happens here.
		if (mount == this || vehicle == mount || !mount.canAddPassenger(this)) return false;
		stopRiding();
		vehicle = mount;
		mount.addPassenger(this);
		mount.positionRider(this);
		return true;
	}

	public void stopRiding() {
		if (vehicle != null) {
			Entity old = vehicle;
			vehicle = null;
			old.removePassenger(this);
		}
	}

	public void ejectPassengers() {
		for (Entity passenger : passengers) passenger.stopRiding();
	}

	protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }

	protected void addPassenger(Entity passenger) {
		List<Entity> next = new ArrayList<>(passengers);
		next.add(passenger);
		passengers = List.copyOf(next);
	}

	protected void removePassenger(Entity passenger) {
		List<Entity> next = new ArrayList<>(passengers);
		next.remove(passenger);
		passengers = List.copyOf(next);
	}

	public Vec3 getPassengerRidingPosition(Entity passenger) {
		return position.add(0.0, getBbHeight(), 0.0);
	}

	public void positionRider(Entity passenger) {
		if (passengers.contains(passenger)) passenger.setPos(getPassengerRidingPosition(passenger));
	}

	// ---- life and damage

	public boolean isAlive() { return !isRemoved(); }
	public boolean isRemoved() { return removalReason != null; }

	public void remove(RemovalReason reason) {
		if (removalReason != null) return;
		removalReason = reason;
		ejectPassengers();
		stopRiding();
	}

	public void discard() { remove(RemovalReason.DISCARDED); }
	public void kill() { remove(RemovalReason.KILLED); }

	/**
	 * Only removed entities are immune here, while vanilla also makes an entity marked
	 * invulnerable immune to most sources and shields fire-immune entities from fire damage.
	 */
	public boolean isInvulnerableTo(DamageSource source) {
		return isRemoved();
	}

	/** Plain entities take no damage. */
	public boolean hurt(DamageSource source, float amount) {
		return false;
	}

	public int getRemainingFireTicks() { return remainingFireTicks; }
	public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
	public void clearFire() { setRemainingFireTicks(0); }

	/** A lightning bolt's strike: sets the entity alight and hurts it. */
	public void thunderHit(ServerLevel level, LightningBolt lightning) {
		setRemainingFireTicks(Math.max(remainingFireTicks, 160));
		hurt(damageSources().lightningBolt(), 5.0F);
	}

	@Nullable
	public ItemEntity spawnAtLocation(ItemStack stack) {
		return spawnAtLocation(stack, 0.0F);
	}

	@Nullable
	public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
		if (stack.isEmpty() || level.isClientSide) return null;
		ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
		item.setDefaultPickUpDelay();
		level.addFreshEntity(item);
		return item;
	}

	// ---- state flags

	public Pose getPose() { return pose; }
	public void setPose(Pose pose) { this.pose = pose; }
	public boolean isSpectator() { return false; }
	/** Solid to other entities, as boats are. */
	public boolean canBeCollidedWith() { return false; }
	/** A target that a projectile can meet, as mobs, players, boats and dragon parts are. */
	public boolean isPickable() { return false; }
	public boolean isInvisible() { return (entityData.get(DATA_SHARED_FLAGS_ID) & 1 << FLAG_INVISIBLE) != 0; }

	public boolean isUnderWater() {
		Vec3 eye = getEyePosition();
		BlockPos pos = BlockPos.containing(eye);
		FluidState fluid = level.getFluidState(pos);
		return fluid.is(FluidTags.WATER) && eye.y < pos.getY() + fluid.getHeight(level, pos);
	}

	/** NeoForge: entities made of several part entities. */
	public boolean isMultipartEntity() { return false; }

	@Nullable
	public PartEntity<?>[] getParts() { return null; }

	public enum RemovalReason {
		KILLED, DISCARDED, CHANGED_DIMENSION
	}
}
