// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.entity.boss;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.neoforged.neoforge.entity.PartEntity;

/** One box of the dragon's body; hits on it go to the dragon. */
public class EnderDragonPart extends PartEntity<EnderDragon> {
	public final EnderDragon parentMob;
	public final String name;
	private final float width;
	private final float height;

	public EnderDragonPart(EnderDragon parent, String name, float width, float height) {
		super(parent);
		parentMob = parent;
		this.name = name;
		this.width = width;
		this.height = height;
		setPos(parent.position());
	}

	@Override public float getBbWidth() { return width; }
	@Override public float getBbHeight() { return height; }
	@Override public boolean isPickable() { return true; }

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	@Override
	public boolean hurt(DamageSource source, float amount) {
		return !isInvulnerableTo(source) && parentMob.hurt(this, source, amount);
	}
}
