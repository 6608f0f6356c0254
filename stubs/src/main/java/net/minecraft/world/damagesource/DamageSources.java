// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Makes the damage sources of a level. */
public class DamageSources {
	private final Registry<DamageType> damageTypes;

	public DamageSources(RegistryAccess registries) {
		this.damageTypes = registries.registryOrThrow(Registries.DAMAGE_TYPE);
	}

	private Holder<DamageType> holder(ResourceKey<DamageType> key) { return damageTypes.getHolderOrThrow(key); }

	private DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(holder(key)); }

	public DamageSource generic() { return source(DamageTypes.GENERIC); }
	public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }
	public DamageSource fellOutOfWorld() { return source(DamageTypes.FELL_OUT_OF_WORLD); }
	public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT); }
	public DamageSource playerAttack(Player player) { return new DamageSource(holder(DamageTypes.PLAYER_ATTACK), player); }

	public DamageSource trident(Entity trident, Entity owner) {
		return new DamageSource(holder(DamageTypes.TRIDENT), trident, owner);
	}

	public DamageSource explosion(Entity direct, Entity causing) {
		// Here player_explosion needs a Player as the causing entity, while Minecraft picks it
		// whenever both entities are non-null, so a mob-credited explosion differs.
		return new DamageSource(holder(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION), direct, causing);
	}
}
