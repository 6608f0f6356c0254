/*
 * When a thrown trident first enters a server level, this checks its weapon item for Multishot
 * and, if the item has it, spawns extra tridents around the original's flight path.
 * onTridentJoinLevel skips client levels, entities loaded from disk and tridents already carrying
 * either persistent-data tag, then marks the source before spawnAdditionalTridents runs. The count
 * and spread come from EnchantmentHelper's projectile processing, and the directions come from
 * TridentMultishotGeometry. Each spawned child carries a single copy of the weapon with Loyalty
 * and Multishot removed and is tagged as a child, so its own join event returns early.
 */
package com.calrevio.armament.feature.tridentmultishot;

import com.calrevio.armament.api.ModEnchantments;
import com.calrevio.armament.api.SplitTridentData;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/** Implementation for the Multishot Trident feature. */
public final class TridentMultishotFeature {
    /**
     * Minimum Multishot level that triggers a split; the join check passes for any level of at
     * least this value.
     */
    static final int OBTAINABLE_MAX_LEVEL = 1;
    /**
     * Starting count given to EnchantmentHelper.processProjectileCount, which applies the weapon's
     * projectile-count effects on top of it.
     */
    static final int BASE_PROJECTILE_COUNT = 1;
    /**
     * Starting spread, adjusted by the weapon's projectile-spread effects in the same way as the
     * count.
     */
    static final float BASE_PROJECTILE_SPREAD = 0.0F;

    /**
     * The complete tag marks a source trident that has already split, and the child tag marks
     * spawned tridents; either one stops any further splitting.
     */
    private static final String SPLIT_COMPLETE_TAG = "rzerosarmament:trident_multishot_complete";
    private static final String SPLIT_CHILD_TAG = "rzerosarmament:trident_multishot_child";

    private TridentMultishotFeature() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(TridentMultishotFeature::onTridentJoinLevel);
    }

    private static void onTridentJoinLevel(EntityJoinLevelEvent event) {
        // Only freshly spawned tridents on the server are considered; tridents restored from saved
        // chunks are ignored.
        if (!(event.getEntity() instanceof ThrownTrident trident) || !(event.getLevel() instanceof ServerLevel level)
                || event.loadedFromDisk()) {
            return;
        }

        CompoundTag data = trident.getPersistentData();
        if (data.getBoolean(SPLIT_CHILD_TAG) || data.getBoolean(SPLIT_COMPLETE_TAG)) {
            return;
        }
        if (ModEnchantments.getLevel(level, trident.getWeaponItem(), Enchantments.MULTISHOT) < OBTAINABLE_MAX_LEVEL) {
            return;
        }

        // The tag is set before spawning, so the source can never be split a second time if its
        // join event fires again.
        data.putBoolean(SPLIT_COMPLETE_TAG, true);
        spawnAdditionalTridents(level, trident);
    }

    private static void spawnAdditionalTridents(ServerLevel level, ThrownTrident source) {
        ItemStack sourceStack = source.getWeaponItem();
        Entity owner = source.getOwner();
        // The enchantment effect calls need an entity context; the owner is used when there is
        // one, otherwise the trident itself.
        Entity effectContext = owner == null ? source : owner;
        int projectileCount = EnchantmentHelper.processProjectileCount(
                level,
                sourceStack,
                effectContext,
                BASE_PROJECTILE_COUNT);
        float projectileSpread = EnchantmentHelper.processProjectileSpread(
                level,
                sourceStack,
                effectContext,
                BASE_PROJECTILE_SPREAD);
        Vec3 centerVelocity = source.getDeltaMovement();
        // A living owner supplies its own up direction as the reference for the geometry; other or
        // missing owners fall back to world up (0, 1, 0).
        Vec3 upVector = owner instanceof LivingEntity livingOwner
                ? livingOwner.getUpVector(1.0F)
                : new Vec3(0.0D, 1.0D, 0.0D);
        List<TridentMultishotGeometry.Vector> velocities = TridentMultishotGeometry.additionalVelocities(
                new TridentMultishotGeometry.Vector(centerVelocity.x, centerVelocity.y, centerVelocity.z),
                new TridentMultishotGeometry.Vector(upVector.x, upVector.y, upVector.z),
                projectileCount,
                projectileSpread);

        // With no extra velocities there is nothing to spawn, and the source trident flies alone.
        if (velocities.isEmpty()) {
            return;
        }

        // The stripped stack is built once and copied for each child, so every entity holds its
        // own stack.
        ItemStack childStack = createChildStack(sourceStack);
        for (TridentMultishotGeometry.Vector velocity : velocities) {
            ThrownTrident child = new ThrownTrident(level, source.getX(), source.getY(), source.getZ(), childStack.copy());
            child.setOwner(owner);
            // Children cannot be picked up, so only the original trident yields the item back.
            child.pickup = AbstractArrow.Pickup.DISALLOWED;
            child.getPersistentData().putBoolean(SPLIT_CHILD_TAG, true);
            SplitTridentData.markChild(child.getPersistentData());
            // The velocity's length is passed as the power and the inaccuracy is zero, so shoot
            // reproduces the computed vector exactly, with no random spread added.
            child.shoot(velocity.x(), velocity.y(), velocity.z(), (float) velocity.length(), 0.0F);
            level.addFreshEntity(child);
        }
    }

    /**
     * Makes a single-count copy without Loyalty, so thrown children do not return to the owner,
     * and without Multishot.
     */
    private static ItemStack createChildStack(ItemStack sourceStack) {
        ItemStack childStack = sourceStack.copyWithCount(1);
        EnchantmentHelper.updateEnchantments(childStack, enchantments -> enchantments.removeIf(enchantment ->
                enchantment.is(Enchantments.LOYALTY) || enchantment.is(Enchantments.MULTISHOT)));
        return childStack;
    }
}
