// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.entity.vehicle;

import javax.annotation.Nullable;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

/** A boat: floats on water, is steered by its driver's input and carries up to two riders. */
public class Boat extends VehicleEntity {
	private static final EntityDataAccessor<Integer> DATA_ID_TYPE = SynchedEntityData.defineId(Boat.class, EntityDataSerializers.INT);
	/** Ticks under water after which the riders are thrown off. */
	private static final int EJECT_TICKS = 60;
	private boolean inputLeft;
	private boolean inputRight;
	private boolean inputUp;
	private boolean inputDown;
	private float deltaRotation;
	private int underwaterTicks;

	public Boat(EntityType<? extends Boat> type, Level level) {
		super(type, level);
	}

	public Boat(Level level, double x, double y, double z) {
		this(EntityType.BOAT, level);
		setPos(x, y, z);
		setOldPosAndRot();
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(DATA_ID_TYPE, Type.OAK.ordinal());
	}

	public void setVariant(Type type) { entityData.set(DATA_ID_TYPE, type.ordinal()); }
	public Type getVariant() { return Type.values()[entityData.get(DATA_ID_TYPE)]; }

	/** The driver's keys. */
	public void setInput(boolean left, boolean right, boolean up, boolean down) {
		inputLeft = left;
		inputRight = right;
		inputUp = up;
		inputDown = down;
	}

	protected int getMaxPassengers() { return 2; }

	@Override
	protected boolean canAddPassenger(Entity passenger) {
		return getPassengers().size() < getMaxPassengers() && !isUnderWater();
	}

	@Override
	@Nullable
	public LivingEntity getControllingPassenger() {
		return getFirstPassenger() instanceof LivingEntity living ? living : null;
	}

	/** Seats along the hull: the driver in front, a second rider behind. */
	@Override
	public Vec3 getPassengerRidingPosition(Entity passenger) {
		int seat = getPassengers().indexOf(passenger);
		double along = getPassengers().size() < 2 ? 0.0 : seat == 0 ? 0.2 : -0.6;
		float yaw = getYRot() * Mth.DEG_TO_RAD;
		return position().add(-Mth.sin(yaw) * along, getBbHeight() / 3.0, Mth.cos(yaw) * along);
	}

	@Override
	protected Item getDropItem() {
		// Always gives the oak boat, whatever the variant; the real boat drops the boat item of
		// its wood type.
		return Items.OAK_BOAT;
	}

	@Override
	public void tick() {
		if (getHurtTime() > 0) setHurtTime(getHurtTime() - 1);
		if (getDamage() > 0.0F) setDamage(getDamage() - 1.0F);
		super.tick();
		underwaterTicks = isUnderWater() ? underwaterTicks + 1 : 0;
		if (!level().isClientSide && underwaterTicks >= EJECT_TICKS) ejectPassengers();
		floatBoat();
		controlBoat();
		move(MoverType.SELF, getDeltaMovement());
		for (Entity passenger : getPassengers()) positionRider(passenger);
	}

	/** Water lifts the hull up to its surface, air lets it fall; both damp motion and turning. */
	private void floatBoat() {
		Vec3 v = getDeltaMovement();
		FluidState water = level().getFluidState(blockPosition());
		boolean inWater = water.is(FluidTags.WATER);
		// On land the real boat takes its friction from the block under it, not from this fixed
		// 0.9.
		double drag = inWater || onGround() ? 0.9 : 0.95;
		double surface = blockPosition().getY() + water.getHeight(level(), blockPosition());
		double dy = inWater ? Math.min(v.y + 0.04, Math.min(0.1, surface - getY())) : isNoGravity() ? v.y : v.y - 0.04;
		setDeltaMovement(v.x * drag, dy, v.z * drag);
		deltaRotation *= (float) drag;
	}

	/** Left and right turn, forward and back push along the facing. */
	private void controlBoat() {
		if (!isVehicle()) return;
		float push = 0.0F;
		if (inputLeft) deltaRotation -= 1.0F;
		if (inputRight) deltaRotation += 1.0F;
		if (inputRight != inputLeft && !inputUp && !inputDown) push += 0.005F;
		if (inputUp) push += 0.04F;
		if (inputDown) push -= 0.005F;
		setYRot(getYRot() + deltaRotation);
		float yaw = getYRot() * Mth.DEG_TO_RAD;
		addDeltaMovement(new Vec3(-Mth.sin(yaw) * push, 0.0, Mth.cos(yaw) * push));
	}

	public enum Type {
		/**
		 * Only oak is defined here, while the real enum lists every boat wood, so getVariant and
		 * setVariant only ever deal with oak.
		 */
		OAK(Blocks.OAK_PLANKS, "oak");

		private final Block planks;
		private final String name;

		Type(Block planks, String name) {
			this.planks = planks;
			this.name = name;
		}

		public Block getPlanks() { return planks; }
		public String getName() { return name; }
	}
}
