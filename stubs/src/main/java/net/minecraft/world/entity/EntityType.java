// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.entity;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.entity.vehicle.ChestBoat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A kind of entity: how to make one and the size of its box. */
public class EntityType<T extends Entity> {
	public static final EntityType<Boat> BOAT = register("boat", Boat::new, 1.375F, 0.5625F, 0.5625F);
	public static final EntityType<ChestBoat> CHEST_BOAT = register("chest_boat", ChestBoat::new, 1.375F, 0.5625F, 0.5625F);
	public static final EntityType<EnderDragon> ENDER_DRAGON = register("ender_dragon", EnderDragon::new, 16.0F, 8.0F, 6.8F);
	public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", ExperienceOrb::new, 0.5F, 0.5F, 0.425F);
	public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F, 0.25F, 0.2125F);
	public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", LightningBolt::new, 0.0F, 0.0F, 0.0F);
	/** Players are made by the server and client, never by the type. */
	public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F, 1.62F);
	public static final EntityType<ThrownTrident> TRIDENT = register("trident", ThrownTrident::new, 0.5F, 0.5F, 0.13F);
	public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, 0.6F, 1.95F, 1.74F);

	/**
	 * A type keeps only a factory and a fixed box size, while a vanilla type also carries a mob
	 * category, fire immunity, tracking range and sizes that change with pose.
	 */
	@Nullable private final EntityFactory<T> factory;
	private final float width;
	private final float height;
	private final float eyeHeight;

	public EntityType(@Nullable EntityFactory<T> factory, float width, float height, float eyeHeight) {
		this.factory = factory;
		this.width = width;
		this.height = height;
		this.eyeHeight = eyeHeight;
	}

	private static <T extends Entity> EntityType<T> register(String name, @Nullable EntityFactory<T> factory, float width, float height, float eyeHeight) {
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name), new EntityType<>(factory, width, height, eyeHeight));
	}

	@Nullable
	public T create(Level level) {
		return factory == null ? null : factory.create(this, level);
	}

	public float width() { return width; }
	public float height() { return height; }
	public float eyeHeight() { return eyeHeight; }

	/** What a spawning stack applies to its entity; the stand-in's stacks carry no entity name or data to apply. */
	public static <T extends Entity> Consumer<T> createDefaultStackConfig(ServerLevel level, ItemStack stack, @Nullable Player player) {
		return entity -> { };
	}

	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}
}
