/*
 * Replaces the drop from a destroyed boat when the boat holds an enchanted item stack, so the
 * enchantments survive breaking it.
 */
package com.calrevio.armament.mixin.boatenchant;

import com.calrevio.armament.feature.boatenchant.BoatEnchantData;

import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.entity.vehicle.VehicleEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(VehicleEntity.class)
public abstract class VehicleEntityMixin {
	@Inject(method = "destroy(Lnet/minecraft/world/item/Item;)V", at = @At("HEAD"), cancellable = true)
	private void rzerosarmament$dropEnchantedBoat(Item item, CallbackInfo info) {
		if (!((Object) this instanceof Boat boat)) {
			return;
		}
		// An empty or unenchanted stored stack falls through to vanilla, which drops the plain
		// item passed in.
		ItemStack enchantedBoat = BoatEnchantData.getItem(boat);
		if (enchantedBoat.isEmpty() || !enchantedBoat.isEnchanted()) {
			return;
		}

		// Kills the boat, drops the stored stack only when the doEntityDrops game rule allows it,
		// and cancels so vanilla does not drop a second, plain item.
		boat.kill();
		if (boat.level().getGameRules().getBoolean(GameRules.RULE_DOENTITYDROPS)) {
			boat.spawnAtLocation(enchantedBoat);
		}
		info.cancel();
	}
}
