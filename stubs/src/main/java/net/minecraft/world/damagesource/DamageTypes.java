// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.damagesource;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;

/** Keys of the vanilla damage types, registered with their definitions and vanilla tags. */
public final class DamageTypes {
	/**
	 * Minecraft loads damage types from data packs into each world's registry, while this stub
	 * registers them into a static registry when the class loads.
	 */
	public static final ResourceKey<DamageType> LIGHTNING_BOLT = register("lightning_bolt", "lightningBolt", 0.1F);
	public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = register("out_of_world", "outOfWorld", 0.0F);
	public static final ResourceKey<DamageType> GENERIC = register("generic", "generic", 0.0F);
	public static final ResourceKey<DamageType> GENERIC_KILL = register("generic_kill", "genericKill", 0.0F);
	public static final ResourceKey<DamageType> PLAYER_ATTACK = register("player_attack", "player", 0.1F);
	public static final ResourceKey<DamageType> TRIDENT = register("trident", "trident", 0.1F);
	public static final ResourceKey<DamageType> EXPLOSION = register("explosion", "explosion", 0.1F);
	public static final ResourceKey<DamageType> PLAYER_EXPLOSION = register("player_explosion", "explosion.player", 0.1F);

	static {
		Registry<DamageType> registry = BuiltInRegistries.DAMAGE_TYPE;
		registry.bindTag(DamageTypeTags.BYPASSES_INVULNERABILITY,
				List.of(registry.getHolderOrThrow(FELL_OUT_OF_WORLD), registry.getHolderOrThrow(GENERIC_KILL)));
	}

	private DamageTypes() {}

	private static ResourceKey<DamageType> register(String name, String msgId, float exhaustion) {
		ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
		BuiltInRegistries.DAMAGE_TYPE.register(key, new DamageType(msgId, exhaustion));
		return key;
	}
}
