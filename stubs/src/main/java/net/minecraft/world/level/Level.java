// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.entity.PartEntity;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * A world: block states in a map (air where none is set), block entities, entities in a list,
 * game time, random and game rules. Heights run from -64 to 320, as in the overworld.
 */
public abstract class Level implements BlockGetter {
	private static final int MIN_Y = -64;
	private static final int HEIGHT = 384;

	public final boolean isClientSide;
	public final RandomSource random = RandomSource.create();
	private final RegistryAccess registryAccess;
	private final DamageSources damageSources;
	private final GameRules gameRules = new GameRules();
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	protected final List<Entity> entities = new ArrayList<>();
	/** The sounds played here, in order. */
	public final List<Sound> sounds = new ArrayList<>();
	protected long gameTime;

	protected Level(boolean isClientSide, RegistryAccess registryAccess) {
		this.isClientSide = isClientSide;
		this.registryAccess = registryAccess;
		this.damageSources = new DamageSources(registryAccess);
	}

	public boolean isClientSide() {
		return isClientSide;
	}

	public RandomSource getRandom() {
		return random;
	}

	public RegistryAccess registryAccess() {
		return registryAccess;
	}

	public DamageSources damageSources() {
		return damageSources;
	}

	public GameRules getGameRules() {
		return gameRules;
	}

	public long getGameTime() {
		return gameTime;
	}

	// ---- heights and chunks

	public int getMinBuildHeight() {
		return MIN_Y;
	}

	public int getMaxBuildHeight() {
		return MIN_Y + HEIGHT;
	}

	public int getMinSection() {
		return MIN_Y >> 4;
	}

	public int getMaxSection() {
		return ((getMaxBuildHeight() - 1) >> 4) + 1;
	}

	public int getSectionIndex(int y) {
		return (y >> 4) - getMinSection();
	}

	public boolean isOutsideBuildHeight(BlockPos pos) {
		return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight();
	}

	/** Every chunk inside the world border is present in the map-backed world. */
	public boolean hasChunkAt(BlockPos pos) {
		// True anywhere inside the border, unlike vanilla, where this reports whether the chunk is
		// loaded.
		return Math.abs(pos.getX()) < 30_000_000 && Math.abs(pos.getZ()) < 30_000_000;
	}

	public LevelChunk getChunk(int chunkX, int chunkZ) {
		// A fresh chunk object on every call, unlike vanilla, which returns the loaded chunk.
		return new LevelChunk(this, chunkX, chunkZ);
	}

	// ---- blocks

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	@Override
	@Nullable
	public BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos);
	}

	/** The blocks that are not air, by position. */
	public Map<BlockPos, BlockState> blockStates() {
		return blocks;
	}

	/** Every block entity, as the renderer walks them. */
	public Collection<BlockEntity> blockEntities() {
		return blockEntities.values();
	}

	/** Sets the state and replaces the block entity; a block that is an EntityBlock gets a new one. */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		BlockPos at = pos.immutable();
		// The flags are never read, so no neighbour updates, shape updates or client sync happen,
		// unlike vanilla.
		if (isOutsideBuildHeight(at) || getBlockState(at) == state) {
			return false;
		}
		if (state.isAir()) {
			blocks.remove(at);
		} else {
			blocks.put(at, state);
		}
		BlockEntity old = blockEntities.remove(at);
		if (old != null) {
			old.setRemoved();
		}
		if (state.getBlock() instanceof EntityBlock entityBlock) {
			BlockEntity created = entityBlock.newBlockEntity(at, state);
			if (created != null && created.getType().isValid(state)) {
				created.setLevel(this);
				blockEntities.put(at, created);
			}
		}
		return true;
	}

	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		return setBlock(pos, state, 3);
	}

	/** Breaks the block (its fluid stays), dropping its item when asked and block drops are on. */
	public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity breaker) {
		BlockState state = getBlockState(pos);
		if (state.isAir()) {
			return false;
		}
		if (dropBlock && getGameRules().getBoolean(GameRules.RULE_DOBLOCKDROPS)) {
			Block.dropResources(state, this, pos);
		}
		FluidState fluid = getFluidState(pos);
		// Where a fluid is present the block's own state is kept, so breaking a water block
		// returns false; vanilla puts the fluid's own block in its place and also plays the break
		// effect.
		return setBlock(pos, fluid.isEmpty() ? Blocks.AIR.defaultBlockState() : state, 3);
	}

	// ---- entities

	/** Adds an entity that is not yet in the level. */
	public boolean addFreshEntity(Entity entity) {
		if (entity.isRemoved() || entities.contains(entity)
				|| NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false)).isCanceled()) {
			return false;
		}
		entities.add(entity);
		return true;
	}

	/** The entities in the level that are not removed, in the order they joined. */
	public List<Entity> getAllEntities() {
		entities.removeIf(Entity::isRemoved);
		return List.copyOf(entities);
	}

	@Nullable
	public Entity getEntity(int id) {
		for (Entity entity : withParts()) {
			if (entity.getId() == id) {
				return entity;
			}
		}
		return null;
	}

	public List<? extends Player> players() {
		return getAllEntities().stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
	}

	@Nullable
	public Player getPlayerByUUID(UUID uuid) {
		for (Player player : players()) {
			if (player.getUUID().equals(uuid)) {
				return player;
			}
		}
		return null;
	}

	public List<Entity> getEntities(@Nullable Entity except, AABB box) {
		return getEntities(except, box, entity -> !entity.isSpectator());
	}

	/** Entities (and the parts of multipart ones) whose box meets the given box. */
	public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
		List<Entity> found = new ArrayList<>();
		for (Entity entity : withParts()) {
			if (entity != except && entity.getBoundingBox().intersects(box) && predicate.test(entity)) {
				found.add(entity);
			}
		}
		return found;
	}

	private List<Entity> withParts() {
		List<Entity> all = new ArrayList<>();
		for (Entity entity : getAllEntities()) {
			all.add(entity);
			if (entity.isMultipartEntity()) {
				for (PartEntity<?> part : entity.getParts()) {
					all.add(part);
				}
			}
		}
		return all;
	}

	// ---- collisions

	/** The block collision shapes, in world coordinates, that meet the box. */
	public List<VoxelShape> getBlockCollisions(@Nullable Entity entity, AABB box) {
		List<VoxelShape> shapes = new ArrayList<>();
		for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
				BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
			// The entity is ignored, so every block gives its plain collision shape, whereas
			// vanilla passes the entity's collision context to the block.
			VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos).move(pos.getX(), pos.getY(), pos.getZ());
			if (shape.toAabbs().stream().anyMatch(box::intersects)) {
				shapes.add(shape);
			}
		}
		return shapes;
	}

	/** The boxes of the solid entities (such as boats) that meet the box, other than the entity's own group. */
	public List<VoxelShape> getEntityCollisions(@Nullable Entity entity, AABB box) {
		List<VoxelShape> shapes = new ArrayList<>();
		for (Entity other : getEntities(entity, box.inflate(1.0E-7))) {
			if (other.canBeCollidedWith() && (entity == null || !entity.isPassengerOfSameVehicle(other))) {
				shapes.add(Shapes.create(other.getBoundingBox()));
			}
		}
		return shapes;
	}

	public boolean noCollision(@Nullable Entity entity, AABB box) {
		return getBlockCollisions(entity, box).isEmpty() && getEntityCollisions(entity, box).isEmpty();
	}

	// ---- effects

	public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
			float volume, float pitch) {
		// Sounds are only recorded in the list, and the excepted player is ignored, whereas
		// vanilla sends the sound to nearby players.
		sounds.add(new Sound(x, y, z, sound, source, volume, pitch));
	}

	public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume,
			float pitch) {
		playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
	}

	public void playSound(@Nullable Player except, Entity entity, SoundEvent sound, SoundSource source, float volume,
			float pitch) {
		playSound(except, entity.getX(), entity.getY(), entity.getZ(), sound, source, volume, pitch);
	}

	/** Game events reach vibration listeners, and the stand-in's world has none. */
	public void gameEvent(@Nullable Entity entity, Holder<GameEvent> event, Vec3 pos) {
	}

	public Explosion explode(@Nullable Entity source, @Nullable DamageSource damageSource,
			@Nullable ExplosionDamageCalculator calculator, Vec3 pos, float radius, boolean fire,
			ExplosionInteraction interaction) {
		return explode(source, damageSource, calculator, pos.x, pos.y, pos.z, radius, fire, interaction,
				ParticleTypes.EXPLOSION, ParticleTypes.EXPLOSION_EMITTER, SoundEvents.GENERIC_EXPLODE);
	}

	public Explosion explode(@Nullable Entity source, @Nullable DamageSource damageSource,
			@Nullable ExplosionDamageCalculator calculator, double x, double y, double z, float radius, boolean fire,
			ExplosionInteraction interaction, ParticleOptions smallParticles, ParticleOptions largeParticles,
			Holder<SoundEvent> sound) {
		// The fire argument is never read, so no fire is placed, unlike vanilla; the drop decay
		// game rules are not consulted either.
		Explosion.BlockInteraction blocks = switch (interaction) {
			case NONE -> Explosion.BlockInteraction.KEEP;
			case MOB -> getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)
					? Explosion.BlockInteraction.DESTROY : Explosion.BlockInteraction.KEEP;
			case TNT -> Explosion.BlockInteraction.DESTROY;
		};
		Explosion explosion = new Explosion(this, source, damageSource, calculator, x, y, z, radius, blocks,
				radius >= 2.0F && blocks != Explosion.BlockInteraction.KEEP ? largeParticles : smallParticles, sound);
		explosion.explode();
		explosion.finalizeExplosion();
		return explosion;
	}

	public enum ExplosionInteraction {
		NONE,
		MOB,
		TNT
	}

	public record Sound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
	}
}
