package com.calrevio.armament.mixin.boatenchant;

import com.calrevio.armament.api.ModEnchantments;
import com.calrevio.armament.feature.boatenchant.BoatEnchantData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stats;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.entity.vehicle.ChestBoat;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes enchanted boats keep their enchantments, and lets Submarine boats be placed anywhere in
 * water, including submerged.
 */
@Mixin(BoatItem.class)
public abstract class BoatItemMixin {

    @Shadow @Final private Boat.Type type;
    @Shadow @Final private boolean hasChest;

    /**
     * At RETURN the boat vanilla built already exists; a null return means no boat was made, so
     * there is nothing to tag.
     */
    @Inject(method = "getBoat", at = @At("RETURN"))
    private void rzerosarmament$copyEnchantments(Level level, HitResult hit, ItemStack stack,
                                                 Player player, CallbackInfoReturnable<Boat> cir) {
        if (cir.getReturnValue() != null) {
            BoatEnchantData.setItem(cir.getReturnValue(), stack);
        }
    }

    /**
     * Submarine boats are placed at the first water spot along the look direction that is
     * reachable from the player's eyes without passing through solid blocks and where the boat
     * fits. If water was aimed at but no spot worked, the use fails.
     */
    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    private void rzerosarmament$placeUnderwater(Level level, Player player, InteractionHand hand,
                                                CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        ItemStack stack = player.getItemInHand(hand);
        // Without Submarine the vanilla surface placement runs untouched.
        if (ModEnchantments.getLevel(level, stack, ModEnchantments.SUBMARINE) == 0) {
            return;
        }

        boolean aimedAtWater = false;
        // Probes nearest first, from 1.5 to 5.0 blocks in 0.25 steps (15 samples), so the closest
        // usable spot wins.
        for (double d = 1.5; d <= 5.0; d += 0.25) {
            Vec3 target = player.getEyePosition().add(player.getLookAngle().scale(d));
            if (!level.getFluidState(BlockPos.containing(target)).is(FluidTags.WATER)) {
                continue;
            }
            aimedAtWater = true;

            // Only place if nothing solid lies between the eyes and the spot; fluids are ignored.
            BlockHitResult collision = level.clip(new ClipContext(player.getEyePosition(), target,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            // Any collider hit before the sample means a solid block is in the way; try a farther
            // sample.
            if (collision.getType() != HitResult.Type.MISS) {
                continue;
            }

            // The boat is centered on the sample point itself, not snapped to a block.
            Boat boat = hasChest ? new ChestBoat(level, target.x, target.y, target.z)
                    : new Boat(level, target.x, target.y, target.z);
            boat.setVariant(this.type);
            boat.setYRot(player.getYRot());
            // A boat overlapping blocks or entities here is discarded and the next, farther sample
            // is tried.
            if (!level.noCollision(boat, boat.getBoundingBox())) {
                continue;
            }

            if (level instanceof ServerLevel serverLevel) {
                // The stack's default entity config is applied before the stack is recorded and
                // the boat is added, so its first tick sees the enchantments.
                EntityType.<Boat>createDefaultStackConfig(serverLevel, stack, player).accept(boat);
                BoatEnchantData.setItem(boat, stack);
                level.addFreshEntity(boat);
                level.gameEvent(player, GameEvent.ENTITY_PLACE, target);
                stack.consume(1, player);
            }
            // Runs on both sides, while spawning and consuming happen only on the server.
            player.awardStat(Stats.ITEM_USED.get((BoatItem) (Object) this));
            cir.setReturnValue(InteractionResultHolder.sidedSuccess(stack, level.isClientSide()));
            return;
        }

        // Water was aimed at but no spot was usable; without water, vanilla handles the use.
        if (aimedAtWater) {
            // Failing here keeps vanilla from placing the boat on the surface instead.
            cir.setReturnValue(InteractionResultHolder.fail(stack));
        }
    }
}
