// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/** A hit: its damage type, the entity that dealt it directly and the one credited with it. */
public class DamageSource {
	private final Holder<DamageType> type;
	private final Entity directEntity;
	private final Entity causingEntity;

	public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
		this.type = type;
		this.directEntity = directEntity;
		this.causingEntity = causingEntity;
	}

	public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }

	public DamageSource(Holder<DamageType> type) { this(type, null, null); }

	public Holder<DamageType> typeHolder() { return type; }
	public DamageType type() { return type.value(); }
	public Entity getEntity() { return causingEntity; }
	public Entity getDirectEntity() { return directEntity; }
	public String getMsgId() { return type.value().msgId(); }
	public boolean is(ResourceKey<DamageType> key) { return type.is(key); }
	public boolean is(TagKey<DamageType> tag) { return type.is(tag); }

	@Override public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
