/*
 * Extends boats with four synced values, which are submarine, look steering, riptide ticks and
 * riptide level, and uses them to change how the boat moves. At the start of each tick the server
 * recomputes submarine, riptide level and look steering from the boat's enchantments, and clients
 * read the synced values. While look steering is on, the rider's yaw turns the boat in both tick
 * and controlBoat. Underwater, passengers stay aboard and can board, and vanilla buoyancy is
 * replaced by damping and movement along the rider's look, with upward motion clamped to zero
 * wherever BoatWaterMotion forbids rising. Active riptide ticks override floating with riptide
 * velocity.
 */
package com.calrevio.armament.mixin.boatenchant;

import com.calrevio.armament.api.ModEnchantments;
import com.calrevio.armament.feature.boatenchant.BoatEnchantData;
import com.calrevio.armament.feature.boatenchant.BoatStateAccess;
import com.calrevio.armament.feature.boatenchant.BoatWaterMotion;
import com.calrevio.armament.feature.boatenchant.BoatWaterSupply;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Boat.class)
public abstract class BoatMixin implements BoatStateAccess {
	/**
	 * Synced data keys must be registered on Boat, and the defaults below are added at the end of
	 * defineSynchedData so that every boat has all four entries.
	 */
	@Unique
	private static final EntityDataAccessor<Boolean> RZEROSARMAMENT_SUBMARINE =
		SynchedEntityData.defineId(Boat.class, EntityDataSerializers.BOOLEAN);
	@Unique
	private static final EntityDataAccessor<Boolean> RZEROSARMAMENT_LOOK_STEERING =
		SynchedEntityData.defineId(Boat.class, EntityDataSerializers.BOOLEAN);
	@Unique
	private static final EntityDataAccessor<Integer> RZEROSARMAMENT_RIPTIDE =
		SynchedEntityData.defineId(Boat.class, EntityDataSerializers.INT);
	@Unique
	private static final EntityDataAccessor<Integer> RZEROSARMAMENT_RIPTIDE_LEVEL =
		SynchedEntityData.defineId(Boat.class, EntityDataSerializers.INT);

	@Shadow private boolean inputLeft;
	@Shadow private boolean inputRight;
	@Shadow private boolean inputUp;
	@Shadow private boolean inputDown;
	@Shadow private float deltaRotation;

	@Shadow protected abstract int getMaxPassengers();

	@Inject(method = "defineSynchedData", at = @At("TAIL"))
	private void rzerosarmament$defineData(SynchedEntityData.Builder builder, CallbackInfo info) {
		builder.define(RZEROSARMAMENT_SUBMARINE, false);
		builder.define(RZEROSARMAMENT_LOOK_STEERING, false);
		builder.define(RZEROSARMAMENT_RIPTIDE, 0);
		builder.define(RZEROSARMAMENT_RIPTIDE_LEVEL, 0);
	}

	@Override
	public boolean rzerosarmament$isSubmarine() {
		return self().getEntityData().get(RZEROSARMAMENT_SUBMARINE);
	}

	@Override
	public void rzerosarmament$setSubmarine(boolean value) {
		self().getEntityData().set(RZEROSARMAMENT_SUBMARINE, value);
	}

	@Override
	public boolean rzerosarmament$isSubmarineLookSteering() {
		return self().getEntityData().get(RZEROSARMAMENT_LOOK_STEERING);
	}

	@Override
	public void rzerosarmament$setSubmarineLookSteering(boolean enabled) {
		self().getEntityData().set(RZEROSARMAMENT_LOOK_STEERING, enabled);
	}

	@Override
	public int rzerosarmament$getRiptideTicks() {
		return self().getEntityData().get(RZEROSARMAMENT_RIPTIDE);
	}

	@Override
	public void rzerosarmament$setRiptideTicks(int ticks) {
		self().getEntityData().set(RZEROSARMAMENT_RIPTIDE, ticks);
	}

	@Override
	public int rzerosarmament$getRiptideLevel() {
		return self().getEntityData().get(RZEROSARMAMENT_RIPTIDE_LEVEL);
	}

	@Override
	public void rzerosarmament$setRiptideLevel(int level) {
		self().getEntityData().set(RZEROSARMAMENT_RIPTIDE_LEVEL, level);
	}

	/**
	 * The server recomputes the state here before vanilla tick logic reads it; look steering needs
	 * submarine plus active riptide, contact with water, or a water bucket in a non-negative slot.
	 */
	@Inject(method = "tick", at = @At("HEAD"))
	private void rzerosarmament$refreshSubmarine(CallbackInfo info) {
		Boat boat = self();
		if (!boat.level().isClientSide) {
			rzerosarmament$setSubmarine(BoatEnchantData.level(boat, ModEnchantments.SUBMARINE) > 0);
			rzerosarmament$setRiptideLevel(BoatEnchantData.level(boat, Enchantments.RIPTIDE));
			rzerosarmament$setSubmarineLookSteering(rzerosarmament$isSubmarine() && (
				rzerosarmament$getRiptideTicks() > 0
				|| BoatWaterMotion.touchesWater(boat)
				|| BoatWaterSupply.waterBucketSlot(boat) >= 0));
		}

		if (!rzerosarmament$isSubmarineLookSteering()
			|| !(boat.getControllingPassenger() instanceof Player player)) {
			return;
		}
		// The rider's view yaw steers the boat directly.
		boat.setYRot(player.getYRot());
		// Zeroing deltaRotation stops any leftover turn momentum from moving the yaw away from the
		// rider's.
		deltaRotation = 0.0F;
	}

	/**
	 * Replaces the ejectPassengers call inside tick, so vanilla still ejects from normal boats but
	 * never from submarine boats.
	 */
	@Redirect(method = "tick", at = @At(value = "INVOKE",
		target = "Lnet/minecraft/world/entity/vehicle/Boat;ejectPassengers()V"))
	private void rzerosarmament$keepUnderwaterPassengers(Boat boat) {
		// Submarine boats keep their passengers while underwater.
		if (!rzerosarmament$isSubmarine()) {
			boat.ejectPassengers();
		}
	}

	/**
	 * At RETURN this overrides any false vanilla result, so a submarine boat accepts riders, even
	 * underwater, until it reaches its maximum passenger count.
	 */
	@Inject(method = "canAddPassenger", at = @At("RETURN"), cancellable = true)
	private void rzerosarmament$boardUnderwater(Entity passenger, CallbackInfoReturnable<Boolean> result) {
		if (rzerosarmament$isSubmarine() && self().getPassengers().size() < getMaxPassengers()) {
			result.setReturnValue(true);
		}
	}

	/**
	 * Three stages in order: riptide with a player rider replaces the velocity and skips floating;
	 * a submarine that cannot ascend loses upward speed; and a submarine inside water skips
	 * vanilla floating and keeps only damped motion.
	 */
	@Inject(method = "floatBoat", at = @At("HEAD"), cancellable = true)
	private void rzerosarmament$floatAtDepth(CallbackInfo info) {
		Boat boat = self();
		if (rzerosarmament$getRiptideTicks() > 0
			&& boat.getControllingPassenger() instanceof Player) {
			boat.setDeltaMovement(BoatWaterMotion.riptideVelocity(boat));
			// Turn momentum decays by 10% per tick during riptide, so 10.0 becomes 9.0 and then
			// 8.1.
			deltaRotation *= 0.9F;
			info.cancel();
			return;
		}

		if (rzerosarmament$isSubmarine()
			&& !BoatWaterMotion.canAscend(boat)
			&& boat.getControllingPassenger() instanceof Player
			&& boat.getDeltaMovement().y > 0.0) {
			Vec3 movement = boat.getDeltaMovement();
			boat.setDeltaMovement(movement.x, 0.0, movement.z);
		}

		if (!rzerosarmament$isSubmarine() || !boat.level().getFluidState(BlockPos.containing(boat.position())).is(FluidTags.WATER)) {
			return;
		}
		// Underwater, skip vanilla buoyancy and only damp the current motion.
		boat.setDeltaMovement(boat.getDeltaMovement().scale(0.9));
		info.cancel();
	}

	/**
	 * Clearing the turn inputs before vanilla control runs stops the keys from adding rotation, so
	 * the yaw stays locked to the rider's view.
	 */
	@Inject(method = "controlBoat", at = @At("HEAD"))
	private void rzerosarmament$faceLookDirection(CallbackInfo info) {
		Boat boat = self();
		if (!rzerosarmament$isSubmarineLookSteering()
			|| !(boat.getControllingPassenger() instanceof Player player)) {
			return;
		}
		// Ignore the turn keys so the boat follows the rider's view yaw.
		inputLeft = false;
		inputRight = false;
		deltaRotation = 0.0F;
		boat.setYRot(player.getYRot());
	}

	/**
	 * Runs after vanilla control has applied acceleration and redirects the horizontal speed along
	 * the look; with neither forward nor back pressed the boat coasts at 90%, and rising is cut
	 * wherever ascent is blocked.
	 */
	@Inject(method = "controlBoat", at = @At("TAIL"))
	private void rzerosarmament$moveAlongLook(CallbackInfo info) {
		Boat boat = self();
		if (!rzerosarmament$isSubmarine()
			|| rzerosarmament$getRiptideTicks() != 0
			|| !(boat.getControllingPassenger() instanceof Player player)
			|| !boat.level().getFluidState(BlockPos.containing(boat.position())).is(FluidTags.WATER)) {
			return;
		}

		// Keep the current horizontal speed and redirect it along the rider's look.
		Vec3 movement = boat.getDeltaMovement();
		double speed = movement.horizontalDistance();
		if (!inputUp && !inputDown) {
			Vec3 coasting = movement.scale(0.9);
			boat.setDeltaMovement(
				coasting.x,
				BoatWaterMotion.canAscend(boat) ? coasting.y : Math.min(0.0, coasting.y),
				coasting.z);
			return;
		}

		float pitch = BoatWaterMotion.pitch(boat, player.getXRot());
		double pitchRadians = Math.toRadians(pitch);
		double yawRadians = Math.toRadians(player.getYRot());
		double directionalSpeed = inputDown ? -speed : speed;
		// With speed 0.4, yaw 0 and pitch -30 (looking up), y = 0.2 and z = 0.4 * cos 30 ≈ 0.346;
		// holding back negates every component, and the total speed equals the old horizontal
		// speed.
		double y = -Math.sin(pitchRadians) * directionalSpeed;
		if (!BoatWaterMotion.canAscend(boat)) {
			y = Math.min(0.0, y);
		}
		boat.setDeltaMovement(
			-Math.sin(yawRadians) * Math.cos(pitchRadians) * directionalSpeed,
			y,
			Math.cos(yawRadians) * Math.cos(pitchRadians) * directionalSpeed);
	}

	/**
	 * Runs after all of tick's movement, so a submarine touching water without permission to
	 * ascend ends the tick with no upward velocity, whatever earlier steps set.
	 */
	@Inject(method = "tick", at = @At("TAIL"))
	private void rzerosarmament$clampSurfaceAscent(CallbackInfo info) {
		Boat boat = self();
		if (!rzerosarmament$isSubmarine()
			|| rzerosarmament$getRiptideTicks() != 0
			|| !BoatWaterMotion.touchesWater(boat)
			|| BoatWaterMotion.canAscend(boat)) {
			return;
		}
		Vec3 movement = boat.getDeltaMovement();
		boat.setDeltaMovement(movement.x, Math.min(0.0, movement.y), movement.z);
	}

	/**
	 * The mixin class is not a Boat subtype at compile time, so the cast goes through Object to
	 * reach the Boat that it is merged into at runtime.
	 */
	@Unique
	private Boat self() {
		return (Boat) (Object) this;
	}
}
