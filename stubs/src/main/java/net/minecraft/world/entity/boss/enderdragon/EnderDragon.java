// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.entity.boss.enderdragon;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.EnderDragonPart;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.end.EndDragonFight;

/** The dragon: a flying multipart mob whose head takes full damage and other parts a quarter. */
public class EnderDragon extends Mob {
	public final EnderDragonPart head;
	private final EnderDragonPart body;
	private final EnderDragonPart[] subEntities;
	/** Part offsets along the facing and to the side, in blocks. */
	private static final double[][] OFFSETS = {{6.5, 0}, {5.5, 0}, {0, 0}, {-2, 0}, {-4, 0}, {-6, 0}, {0, 4.5}, {0, -4.5}};
	public float oFlapTime;
	public float flapTime;
	@Nullable private EndDragonFight dragonFight;

	public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
		super(type, level);
		head = new EnderDragonPart(this, "head", 1.0F, 1.0F);
		body = new EnderDragonPart(this, "body", 5.0F, 3.0F);
		subEntities = new EnderDragonPart[] {head, new EnderDragonPart(this, "neck", 3.0F, 3.0F), body,
				new EnderDragonPart(this, "tail", 2.0F, 2.0F), new EnderDragonPart(this, "tail", 2.0F, 2.0F),
				new EnderDragonPart(this, "tail", 2.0F, 2.0F), new EnderDragonPart(this, "wing", 4.0F, 2.0F),
				new EnderDragonPart(this, "wing", 4.0F, 2.0F)};
		maxHealth = 200.0F;
		setHealth(maxHealth);
		setNoGravity(true);
		placeParts();
	}

	@Override public boolean isMultipartEntity() { return true; }
	@Override public EnderDragonPart[] getParts() { return subEntities; }
	@Nullable public EndDragonFight getDragonFight() { return dragonFight; }
	public void setDragonFight(@Nullable EndDragonFight fight) { dragonFight = fight; }

	@Override
	public void setPos(double x, double y, double z) {
		super.setPos(x, y, z);
		if (subEntities != null) placeParts();
	}

	/**
	 * Parts sit at fixed offsets around the dragon's yaw and at its own height, unlike the game,
	 * where the parts trail the dragon's recorded flight positions.
	 */
	private void placeParts() {
		float yaw = getYRot() * Mth.DEG_TO_RAD;
		for (int i = 0; i < subEntities.length; i++) {
			double along = OFFSETS[i][0];
			double side = OFFSETS[i][1];
			subEntities[i].setPos(getX() - Mth.sin(yaw) * along + Mth.cos(yaw) * side, getY(),
					getZ() + Mth.cos(yaw) * along + Mth.sin(yaw) * side);
		}
	}

	@Override
	public void tick() {
		oFlapTime = flapTime;
		flapTime += 0.1F;
		for (EnderDragonPart part : subEntities) part.setOldPosAndRot();
		super.tick();
		placeParts();
	}

	public boolean hurt(EnderDragonPart part, DamageSource source, float damage) {
		if (part != head) damage = damage / 4.0F + Math.min(damage, 1.0F);
		return damage >= 0.01F && super.hurt(source, damage);
	}

	@Override
	public boolean hurt(DamageSource source, float amount) {
		return hurt(body, source, amount);
	}

	/** Removes the dragon and tells its fight, as the end of its death does. */
	@Override
	public void kill() {
		remove(RemovalReason.KILLED);
		if (dragonFight != null) dragonFight.setDragonKilled(this);
	}

	@Override
	protected void tickDeath() {
		// The dragon is removed after 20 ticks of dying, unlike the game's dragon, whose death
		// lasts 200 ticks and drops experience.
		if (++deathTime >= 20 && !level().isClientSide) kill();
	}
}
