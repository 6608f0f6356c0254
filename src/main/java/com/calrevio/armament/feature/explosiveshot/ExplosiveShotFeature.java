/*
 * Makes a thrown trident whose weapon has the explosive shot enchantment explode once, on the
 * server, after its first hit that is not a miss. The impact listener only sets two
 * persistent-data flags: a triggered flag and a pending flag. The post-tick listener clears the
 * pending flag and creates the explosion at the trident's position. The triggered flag is never
 * cleared, so later impacts of the same trident cannot set the pending flag again. Neither
 * listener runs until register is called.
 */
package com.calrevio.armament.feature.explosiveshot;

import com.calrevio.armament.api.ModEnchantments;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public final class ExplosiveShotFeature {
    private static final String EXPLODED_TAG = "rzerosarmament:explosive_shot_triggered";
    private static final String PENDING_TAG = "rzerosarmament:explosive_shot_pending";
    /**
     * Thrown tridents in range, including the source, take no damage and no knockback from the
     * explosion. All other entities use the default rules.
     */
    private static final ExplosionDamageCalculator DAMAGE_CALCULATOR = new ExplosionDamageCalculator() {
        @Override
        public boolean shouldDamageEntity(Explosion explosion, Entity entity) {
            return !(entity instanceof ThrownTrident) && super.shouldDamageEntity(explosion, entity);
        }

        @Override
        public float getKnockbackMultiplier(Entity entity) {
            return entity instanceof ThrownTrident ? 0.0F : super.getKnockbackMultiplier(entity);
        }
    };

    private ExplosiveShotFeature() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(ExplosiveShotFeature::onProjectileImpact);
        NeoForge.EVENT_BUS.addListener(ExplosiveShotFeature::onTridentTickComplete);
    }

    private static void onProjectileImpact(ProjectileImpactEvent event) {
        // Client-side tridents and impacts whose hit type is MISS stop here, so only real
        // server-side hits can arm the explosion.
        if (!(event.getProjectile() instanceof ThrownTrident trident)
                || !(trident.level() instanceof ServerLevel level)
                || event.getRayTraceResult().getType() == HitResult.Type.MISS) {
            return;
        }

        var data = trident.getPersistentData();
        // Any enchantment level above zero counts. A higher level does not change the radius.
        boolean enchanted = ModEnchantments.getLevel(level, trident.getWeaponItem(), ModEnchantments.EXPLOSIVE_SHOT) > 0;
        if (!ExplosiveShotRules.shouldExplode(enchanted, data.getBoolean(EXPLODED_TAG))) {
            return;
        }

        // The explosion itself is deferred until the trident's tick has finished.
        data.putBoolean(EXPLODED_TAG, true);
        data.putBoolean(PENDING_TAG, true);
    }

    private static void onTridentTickComplete(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof ThrownTrident trident)
                || !(trident.level() instanceof ServerLevel level)) {
            return;
        }

        var data = trident.getPersistentData();
        // The second argument is always true here, so the result depends only on the pending flag.
        if (!ExplosiveShotRules.shouldExecutePendingExplosion(data.getBoolean(PENDING_TAG), true)) {
            return;
        }
        // The flag is removed before exploding, so each pending flag yields exactly one explosion.
        data.remove(PENDING_TAG);

        // The false argument means no fire. TNT interaction lets the blast affect blocks the way
        // TNT does.
        level.explode(
                trident,
                Explosion.getDefaultDamageSource(level, trident),
                DAMAGE_CALCULATOR,
                trident.position(),
                ExplosiveShotRules.CREEPER_EXPLOSION_RADIUS,
                false,
                Level.ExplosionInteraction.TNT
        );
    }
}
