// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/** A thrown trident: the stack it was thrown as is its weapon; it deals damage once, then drops back. */
public class ThrownTrident extends AbstractArrow {
	private boolean dealtDamage;

	public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
		super(type, level);
	}

	public ThrownTrident(Level level, LivingEntity owner, ItemStack stack) {
		super(EntityType.TRIDENT, owner, level, stack, stack);
	}

	public ThrownTrident(Level level, double x, double y, double z, ItemStack stack) {
		super(EntityType.TRIDENT, x, y, z, level, stack, stack);
	}

	@Override
	public ItemStack getWeaponItem() { return getPickupItemStackOrigin(); }

	@Override
	protected boolean canHitEntity(Entity target) {
		return !dealtDamage && super.canHitEntity(target);
	}

	@Override
	protected void onHitEntity(EntityHitResult result) {
		Entity owner = getOwner();
		dealtDamage = true;
		result.getEntity().hurt(damageSources().trident(this, owner == null ? this : owner), 8.0F);
		setDeltaMovement(getDeltaMovement().multiply(-0.01, -0.1, -0.01));
	}
}
