/*
 * Lets a rider's riptide spin follow the boat's riptide: a rider controlling a boat that has
 * riptide ticks left keeps a spin counter of 20 on each check, and vanilla spin collision handling
 * is skipped. Other code can end the spin through stopBoatSpin, which zeroes the counter and
 * clears the flag.
 */
package com.calrevio.armament.mixin.boatenchant;

import com.calrevio.armament.feature.boatenchant.BoatSpinAccess;
import com.calrevio.armament.feature.boatenchant.BoatStateAccess;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class LivingBoatSpinMixin implements BoatSpinAccess {
	@Shadow protected int autoSpinAttackTicks;

	@Shadow protected abstract void setLivingEntityFlag(int flag, boolean value);

	/**
	 * Zeroes the spin counter and clears living-entity flag 4 together, so the counter and flag
	 * agree.
	 */
	@Override
	public void rzerosarmament$stopBoatSpin() {
		this.autoSpinAttackTicks = 0;
		this.setLivingEntityFlag(4, false);
	}

	/**
	 * Only a player who is the controlling passenger of a boat with positive riptide ticks
	 * qualifies; any other entity runs the vanilla check unchanged.
	 */
	@Inject(method = "checkAutoSpinAttack", at = @At("HEAD"), cancellable = true)
	private void rzerosarmament$keepRiderSpin(AABB before, AABB after, CallbackInfo info) {
		if (!((Object) this instanceof Player player)
			|| !(player.getVehicle() instanceof Boat boat)
			|| boat.getControllingPassenger() != player
			|| ((BoatStateAccess) boat).rzerosarmament$getRiptideTicks() <= 0) {
			return;
		}

		// Keep the rider spinning while the boat's riptide lasts.
		this.autoSpinAttackTicks = 20;
		info.cancel();
	}
}
