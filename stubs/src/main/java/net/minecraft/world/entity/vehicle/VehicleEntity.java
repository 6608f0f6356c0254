// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.entity.vehicle;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

/** A rideable entity that wears down under hits and breaks into its item. */
public abstract class VehicleEntity extends Entity {
	protected static final EntityDataAccessor<Integer> DATA_ID_HURT = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.INT);
	protected static final EntityDataAccessor<Float> DATA_ID_DAMAGE = SynchedEntityData.defineId(VehicleEntity.class, EntityDataSerializers.FLOAT);

	public VehicleEntity(EntityType<?> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(DATA_ID_HURT, 0);
		builder.define(DATA_ID_DAMAGE, 0.0F);
	}

	/** Each hit adds ten times its amount as wear; past 40 (or at a creative player's hit) the vehicle breaks. */
	@Override
	public boolean hurt(DamageSource source, float amount) {
		if (level().isClientSide || isRemoved()) return true;
		if (isInvulnerableTo(source)) return false;
		setHurtTime(10);
		setDamage(getDamage() + amount * 10.0F);
		boolean creative = source.getEntity() instanceof Player player && player.getAbilities().instabuild;
		if (creative) discard();
		else if (getDamage() > 40.0F) destroy(getDropItem());
		return true;
	}

	/** Breaks the vehicle, dropping the item when entity drops are on. */
	public void destroy(Item item) {
		kill();
		if (level().getGameRules().getBoolean(GameRules.RULE_DOENTITYDROPS)) spawnAtLocation(new ItemStack(item));
	}

	protected abstract Item getDropItem();

	public ItemStack getPickResult() { return new ItemStack(getDropItem()); }

	@Override
	public boolean canBeCollidedWith() { return true; }

	@Override
	public boolean isPickable() { return !isRemoved(); }

	public void setHurtTime(int ticks) { entityData.set(DATA_ID_HURT, ticks); }
	public int getHurtTime() { return entityData.get(DATA_ID_HURT); }
	public void setDamage(float damage) { entityData.set(DATA_ID_DAMAGE, damage); }
	public float getDamage() { return entityData.get(DATA_ID_DAMAGE); }
}
