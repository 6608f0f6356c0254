/*
 * After each server-side tick, a thrown trident whose weapon has fan split increments an age
 * counter in its persistent data. When the age reaches the tuned delay, the trident marks itself
 * complete and spawns extra tridents whose velocities fan out around its own. Each child shares
 * the owner, cannot be picked up, carries the split progress, and is tagged so it never splits.
 * Each child's weapon is a copy with loyalty and fan split removed. The age and completion keys
 * come from SplitTridentContract, so other code can read them.
 */
package com.calrevio.armament.feature.fansplit;

import com.calrevio.armament.api.ModEnchantments;
import com.calrevio.armament.api.SplitTridentContract;
import com.calrevio.armament.api.SplitTridentData;
import com.calrevio.armament.api.TridentTuningData;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public final class FanSplitFeature {
    static final int SPLIT_DELAY_TICKS = 1;
    static final int OBTAINABLE_MAX_LEVEL = 8;
    static final double HALF_ARC_DEGREES = 30.0;

    private static final String SPLIT_AGE_TAG = SplitTridentContract.FAN_SPLIT_AGE_KEY;
    private static final String SPLIT_COMPLETE_TAG = SplitTridentContract.FAN_SPLIT_COMPLETE_KEY;
    private static final String SPLIT_CHILD_TAG = "rzerosarmament:fan_split_child";

    private FanSplitFeature() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(FanSplitFeature::onTridentTick);
    }

    private static void onTridentTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof ThrownTrident trident)
                || !(trident.level() instanceof ServerLevel level)) {
            return;
        }

        var data = trident.getPersistentData();
        // Children and tridents that have already split return here, before the enchantment
        // lookup.
        if (data.getBoolean(SPLIT_CHILD_TAG) || data.getBoolean(SPLIT_COMPLETE_TAG)) {
            return;
        }

        int fanLevel = ModEnchantments.getLevel(level, trident.getWeaponItem(), ModEnchantments.FAN_SPLIT);
        if (fanLevel < 1) {
            return;
        }

        // A missing tag reads as 0, so the first counted tick gives age 1. With a delay of 3,
        // ticks 1 and 2 return and tick 3 splits. A delay of 1 or less splits on the first tick.
        int age = data.getInt(SPLIT_AGE_TAG) + 1;
        data.putInt(SPLIT_AGE_TAG, age);
        var settings = TridentTuningData.read(trident.getWeaponItem());
        if (age < settings.fanDelayTicks()) {
            return;
        }
        // Completion is set before spawning, so a source trident splits at most once.
        data.putBoolean(SPLIT_COMPLETE_TAG, true);
        spawnAdditionalTridents(level, trident, fanLevel, settings.fanAngleDegrees());
    }

    private static void spawnAdditionalTridents(
            ServerLevel level,
            ThrownTrident source,
            int fanLevel,
            int fanAngleDegrees) {
        Vec3 sourceVelocity = source.getDeltaMovement();
        FanSplitGeometry.Vector sourceVector = new FanSplitGeometry.Vector(sourceVelocity.x, sourceVelocity.y, sourceVelocity.z);
        // The full fan angle is halved into a half arc, so 60 degrees passes 30. If the list is
        // empty, no children are spawned.
        List<FanSplitGeometry.Vector> additionalVelocities = FanSplitGeometry.additionalVelocities(sourceVector, fanLevel, fanAngleDegrees / 2.0);
        if (additionalVelocities.isEmpty()) {
            return;
        }

        // One stripped stack is built and then copied for each child, so no two children share a
        // stack.
        ItemStack childStack = createChildStack(source.getWeaponItem());
        Entity owner = source.getOwner();

        for (FanSplitGeometry.Vector velocity : additionalVelocities) {
            // Every child starts at the source's current position.
            ThrownTrident child = new ThrownTrident(level, source.getX(), source.getY(), source.getZ(), childStack.copy());
            child.setOwner(owner);
            child.pickup = AbstractArrow.Pickup.DISALLOWED;
            SplitTridentData.copySplitProgress(source.getPersistentData(), child.getPersistentData());
            child.getPersistentData().putBoolean(SPLIT_CHILD_TAG, true);
            SplitTridentData.markChild(child.getPersistentData());
            // The vector's length is used as speed and inaccuracy is zero, so each child flies at
            // exactly the computed velocity.
            child.shoot(velocity.x(), velocity.y(), velocity.z(), (float) velocity.length(), 0.0F);
            level.addFreshEntity(child);
        }
    }

    private static ItemStack createChildStack(ItemStack source) {
        ItemStack child = source.copyWithCount(1);
        // Loyalty and fan split are removed from the child's weapon copy, so spawned tridents
        // carry neither enchantment.
        EnchantmentHelper.updateEnchantments(child, mutable -> mutable.removeIf(
                enchantment -> enchantment.is(Enchantments.LOYALTY) || enchantment.is(ModEnchantments.FAN_SPLIT)));
        return child;
    }
}
