// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.EffectCure;
import net.neoforged.neoforge.common.EffectCures;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingUseTotemEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/** An entity with health, effects, hands, body and head rotation, and the riptide spin. */
public abstract class LivingEntity extends Entity {
	protected static final EntityDataAccessor<Byte> DATA_LIVING_ENTITY_FLAGS = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.BYTE);
	private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
	private static final int FLAG_SPIN_ATTACK = 4;

	private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
	/**
	 * Max health is a fixed field here, while vanilla reads it from the max-health attribute,
	 * which health boost raises.
	 */
	protected float maxHealth = 20.0F;
	private float absorptionAmount;
	private float lastHurt;
	protected boolean dead;
	public int hurtTime;
	public int deathTime;
	@Nullable private LivingEntity lastHurtByMob;
	@Nullable private Player lastHurtByPlayer;
	private ItemStack mainHand = ItemStack.EMPTY;
	private ItemStack offHand = ItemStack.EMPTY;
	private ItemStack useItem = ItemStack.EMPTY;
	private int useItemRemaining;
	private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
	protected int autoSpinAttackTicks;
	protected float autoSpinAttackDmg;
	@Nullable protected ItemStack autoSpinAttackItemStack;

	public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
	public float xxa, yya, zza;
	private float speed;
	protected boolean jumping;
	public boolean swinging;
	public int swingTime;
	public float attackAnim, oAttackAnim;
	public final WalkAnimationState walkAnimation = new WalkAnimationState();
	protected float animStep, animStepO;
	protected float run, oRun;
	protected int lerpSteps;
	protected double lerpX, lerpY, lerpZ, lerpYRot, lerpXRot;
	protected int lerpHeadSteps;
	protected double lerpYHeadRot;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		setHealth(getMaxHealth());
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(DATA_LIVING_ENTITY_FLAGS, (byte) 0);
		builder.define(DATA_HEALTH_ID, 1.0F);
	}

	// ---- health

	public float getHealth() { return entityData.get(DATA_HEALTH_ID); }
	public void setHealth(float health) { entityData.set(DATA_HEALTH_ID, Mth.clamp(health, 0.0F, getMaxHealth())); }
	public float getMaxHealth() { return maxHealth; }
	public boolean isDeadOrDying() { return getHealth() <= 0.0F; }
	public float getAbsorptionAmount() { return absorptionAmount; }
	public void setAbsorptionAmount(float amount) { absorptionAmount = Math.max(0.0F, amount); }

	@Override
	public boolean isAlive() { return super.isAlive() && getHealth() > 0.0F; }

	@Override
	public boolean isPickable() { return !isRemoved(); }

	/**
	 * Plain damage: within the cooldown only the part above the last hit counts; a lethal hit
	 * tries a totem, then dies.
	 */
	@Override
	public boolean hurt(DamageSource source, float amount) {
		// Vanilla also turns away fire damage under fire resistance, lets a raised shield block
		// the hit and knocks the entity back from the attacker; none of that happens here.
		if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
		if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source)).isCanceled()) return false;
		// Vanilla lets sources tagged bypasses_cooldown past this window, while here every source
		// is held to it.
		if (invulnerableTime > 10) {
			if (amount <= lastHurt) return false;
			actuallyHurt(source, amount - lastHurt);
			lastHurt = amount;
		} else {
			lastHurt = amount;
			invulnerableTime = 20;
			actuallyHurt(source, amount);
			hurtTime = 10;
		}
		if (source.getEntity() instanceof Player player) lastHurtByPlayer = player;
		if (source.getEntity() instanceof LivingEntity attacker) lastHurtByMob = attacker;
		if (isDeadOrDying()) {
			if (!checkTotemDeathProtection(source)) die(source);
		} else {
			playHurtSound(source);
		}
		return true;
	}

	/** Absorption takes the damage first, health the rest. */
	protected void actuallyHurt(DamageSource source, float amount) {
		// This skips the armour, enchantment and resistance-effect reduction that vanilla applies
		// before absorption.
		amount = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, amount)).getNewDamage();
		float absorbed = Math.min(amount, getAbsorptionAmount());
		setAbsorptionAmount(getAbsorptionAmount() - absorbed);
		if (amount > absorbed) setHealth(getHealth() - (amount - absorbed));
		NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, amount));
	}

	/** A totem of undying in either hand saves the entity once, unless LivingUseTotemEvent is cancelled for it. */
	protected boolean checkTotemDeathProtection(DamageSource source) {
		if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
		for (InteractionHand hand : InteractionHand.values()) {
			ItemStack stack = getItemInHand(hand);
			if (stack.is(Items.TOTEM_OF_UNDYING) && !NeoForge.EVENT_BUS.post(new LivingUseTotemEvent(this, stack)).isCanceled()) {
				stack.shrink(1);
				setHealth(1.0F);
				removeEffectsCuredBy(EffectCures.PROTECTED_BY_TOTEM);
				addEffect(new MobEffectInstance(MobEffects.REGENERATION, 900, 1));
				addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100, 1));
				addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 800, 0));
				if (level() instanceof ServerLevel server) server.broadcastEntityEvent(this, (byte) 35);
				return true;
			}
		}
		return false;
	}

	public void die(DamageSource source) {
		if (isRemoved() || dead || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this)).isCanceled()) return;
		// Death here only marks the entity and sets its pose, while vanilla also drops loot and
		// experience, credits the killer and broadcasts the death.
		dead = true;
		setPose(Pose.DYING);
	}

	/** Removes the body twenty ticks after death. */
	protected void tickDeath() {
		if (++deathTime >= 20 && !level().isClientSide) remove(RemovalReason.KILLED);
	}

	@Override
	public void kill() {
		hurt(damageSources().genericKill(), Float.MAX_VALUE);
	}

	@Override
	protected void onBelowWorld() {
		hurt(damageSources().fellOutOfWorld(), 4.0F);
	}

	protected void playHurtSound(DamageSource source) {
		level().playSound(null, getX(), getY(), getZ(), getHurtSound(source), getSoundSource(), 1.0F, 1.0F);
	}

	protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.GENERIC_HURT; }
	public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

	public void setLastHurtByMob(@Nullable LivingEntity mob) { lastHurtByMob = mob; }
	public void setLastHurtByPlayer(@Nullable Player player) { lastHurtByPlayer = player; }
	@Nullable public LivingEntity getKillCredit() { return lastHurtByPlayer != null ? lastHurtByPlayer : lastHurtByMob; }

	/** Pushes away from the direction (x, z). */
	public void knockback(double strength, double x, double z) {
		// Vanilla scales the strength by knockback resistance and NeoForge posts a cancellable
		// knockback event; neither happens here.
		if (strength <= 0.0) return;
		Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
		Vec3 v = getDeltaMovement();
		setDeltaMovement(v.x / 2.0 - push.x, onGround() ? Math.min(0.4, v.y / 2.0 + strength) : v.y, v.z / 2.0 - push.z);
	}

	/** Tries the spot straight below (x, y, z) that has ground; keeps the old place when it does not fit. */
	public boolean randomTeleport(double x, double y, double z, boolean broadcastTeleport) {
		BlockPos pos = BlockPos.containing(x, y, z);
		while (pos.getY() > level().getMinBuildHeight() && level().getBlockState(pos.below()).getCollisionShape(level(), pos.below()).isEmpty()) {
			pos = pos.below();
		}
		if (level().getBlockState(pos.below()).getCollisionShape(level(), pos.below()).isEmpty()) return false;
		Vec3 old = position();
		setPos(x, pos.getY(), z);
		if (!level().noCollision(this, getBoundingBox())) {
			setPos(old);
			return false;
		}
		// broadcastTeleport is ignored here, while vanilla broadcasts the teleport event when it
		// is set and also rejects a spot whose box holds liquid.
		setOldPosAndRot();
		return true;
	}

	// ---- effects

	public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
	public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
	@Nullable public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
	public boolean addEffect(MobEffectInstance instance) { return addEffect(instance, null); }

	/** Adds or strengthens the effect unless a MobEffectEvent.Applicable listener refuses it; absorption fills 4 a level. */
	public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
		if (NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, instance)).getResult() == MobEffectEvent.Applicable.Result.DO_NOT_APPLY) return false;
		MobEffectInstance old = activeEffects.get(instance.getEffect());
		// There is no canBeAffected check and no MobEffectEvent.Added, unlike vanilla and
		// NeoForge.
		boolean changed = old == null ? activeEffects.put(instance.getEffect(), new MobEffectInstance(instance)) == null : old.update(instance);
		if (changed && instance.is(MobEffects.ABSORPTION)) setAbsorptionAmount(Math.max(getAbsorptionAmount(), 4 * (instance.getAmplifier() + 1)));
		return changed;
	}

	public boolean removeEffect(Holder<MobEffect> effect) {
		MobEffectInstance removed = activeEffects.remove(effect);
		if (removed != null) onEffectRemoved(removed);
		return removed != null;
	}

	/** Every effect is cured here; a MobEffectEvent.Remove listener may keep one. */
	public void removeEffectsCuredBy(EffectCure cure) {
		// NeoForge removes only the effects whose cures include the given cure.
		for (MobEffectInstance effect : List.copyOf(activeEffects.values())) {
			if (!NeoForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect, cure)).isCanceled()) removeEffect(effect.getEffect());
		}
	}

	/** Absorption lasts only as long as its effect. */
	protected void onEffectRemoved(MobEffectInstance effect) {
		if (effect.is(MobEffects.ABSORPTION)) setAbsorptionAmount(0.0F);
	}

	/** A client's copy takes the effects the server sends as they are, with no events. */
	public void forceAddEffect(MobEffectInstance instance, @Nullable Entity source) { activeEffects.put(instance.getEffect(), instance); }
	@Nullable public MobEffectInstance removeEffectNoUpdate(Holder<MobEffect> effect) { return activeEffects.remove(effect); }

	protected void tickEffects() {
		Iterator<MobEffectInstance> it = activeEffects.values().iterator();
		while (it.hasNext()) {
			MobEffectInstance effect = it.next();
			// Effects only count down here and never act on the entity, while vanilla applies each
			// effect as it ticks and NeoForge posts MobEffectEvent.Expired.
			if (!effect.tick()) {
				it.remove();
				onEffectRemoved(effect);
			}
		}
	}

	// ---- hands

	public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
		else offHand = stack;
	}

	public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
	public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }
	public Iterable<ItemStack> getHandSlots() { return List.of(getMainHandItem(), getOffhandItem()); }
	public ItemStack getWeaponItem() { return getMainHandItem(); }

	public void startUsingItem(InteractionHand hand) {
		useItem = getItemInHand(hand);
		// Vanilla ignores an empty stack or a second use, and NeoForge posts a use-start event
		// that may change the duration; neither happens here.
		useItemRemaining = useItem.getUseDuration(this);
		usedItemHand = hand;
	}

	/** The use ran its full time: the item finishes (a potion is drunk) and what it leaves goes into the hand. */
	protected void completeUsingItem() {
		setItemInHand(usedItemHand, useItem.finishUsingItem(level(), this));
		stopUsingItem();
	}

	public boolean isUsingItem() { return !useItem.isEmpty() && useItemRemaining > 0; }
	public ItemStack getUseItem() { return useItem; }

	public void stopUsingItem() {
		useItem = ItemStack.EMPTY;
		useItemRemaining = 0;
	}

	// ---- riptide spin

	public void startAutoSpinAttack(int ticks, float damage, ItemStack stack) {
		autoSpinAttackTicks = ticks;
		autoSpinAttackDmg = damage;
		autoSpinAttackItemStack = stack;
		if (!level().isClientSide) setLivingEntityFlag(FLAG_SPIN_ATTACK, true);
	}

	public boolean isAutoSpinAttack() { return (entityData.get(DATA_LIVING_ENTITY_FLAGS) & FLAG_SPIN_ATTACK) != 0; }

	protected void setLivingEntityFlag(int flag, boolean value) {
		byte flags = entityData.get(DATA_LIVING_ENTITY_FLAGS);
		entityData.set(DATA_LIVING_ENTITY_FLAGS, (byte) (value ? flags | flag : flags & ~flag));
	}

	/** The spin ends on touching a living entity or a wall, and the flag drops when the ticks run out. */
	protected void checkAutoSpinAttack(AABB before, AABB after) {
		AABB swept = new AABB(Math.min(before.minX, after.minX), Math.min(before.minY, after.minY), Math.min(before.minZ, after.minZ),
				Math.max(before.maxX, after.maxX), Math.max(before.maxY, after.maxY), Math.max(before.maxZ, after.maxZ));
		if (level().getEntities(this, swept, e -> e instanceof LivingEntity).isEmpty()) {
			if (horizontalCollision) autoSpinAttackTicks = 0;
		} else {
			// Vanilla also has the spinner attack the first living entity it touches, while here
			// the spin just stops and bounces back.
			autoSpinAttackTicks = 0;
			setDeltaMovement(getDeltaMovement().scale(-0.2));
		}
		if (!level().isClientSide && autoSpinAttackTicks <= 0) {
			setLivingEntityFlag(FLAG_SPIN_ATTACK, false);
			autoSpinAttackDmg = 0.0F;
			autoSpinAttackItemStack = null;
		}
	}

	// ---- body, head, movement

	public void setYHeadRot(float rot) { yHeadRot = rot; }
	public void setYBodyRot(float rot) { yBodyRot = rot; }
	public void setJumping(boolean jumping) { this.jumping = jumping; }
	public void setSpeed(float speed) { this.speed = speed; }

	@Override
	public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
		lerpX = x;
		lerpY = y;
		lerpZ = z;
		lerpYRot = yRot;
		lerpXRot = xRot;
		lerpSteps = steps;
	}

	public void lerpHeadTo(float yaw, int steps) {
		lerpYHeadRot = yaw;
		lerpHeadSteps = steps;
	}

	@Override
	public void baseTick() {
		super.baseTick();
		if (hurtTime > 0) hurtTime--;
		if (invulnerableTime > 0) invulnerableTime--;
		tickEffects();
		if (useItemRemaining > 0 && --useItemRemaining == 0) completeUsingItem();
		yBodyRotO = yBodyRot;
		yHeadRotO = yHeadRot;
		oAttackAnim = attackAnim;
		animStepO = animStep;
		oRun = run;
	}

	@Override
	public void tick() {
		super.tick();
		aiStep();
		double moved = Math.sqrt((getX() - xo) * (getX() - xo) + (getZ() - zo) * (getZ() - zo));
		run += ((moved > 0.0025 ? 1.0F : 0.0F) - run) * 0.3F;
		animStep += (float) moved;
		walkAnimation.update((float) Math.min(moved * 4.0, 1.0), 0.4F);
		if (isDeadOrDying()) tickDeath();
	}

	/** Steps the network interpolation, then moves by the entity's own motion and keeps up the spin. */
	public void aiStep() {
		if (lerpSteps > 0) {
			setPos(getX() + (lerpX - getX()) / lerpSteps, getY() + (lerpY - getY()) / lerpSteps, getZ() + (lerpZ - getZ()) / lerpSteps);
			setYRot(getYRot() + (float) Mth.wrapDegrees(lerpYRot - getYRot()) / lerpSteps);
			setXRot(getXRot() + (float) (lerpXRot - getXRot()) / lerpSteps);
			lerpSteps--;
		}
		if (lerpHeadSteps > 0) {
			yHeadRot += (float) Mth.wrapDegrees(lerpYHeadRot - yHeadRot) / lerpHeadSteps;
			lerpHeadSteps--;
		}
		AABB before = getBoundingBox();
		if (!level().isClientSide && !isDeadOrDying() && !isPassenger()) travel(new Vec3(xxa, yya, zza));
		if (autoSpinAttackTicks > 0) {
			autoSpinAttackTicks--;
			checkAutoSpinAttack(before, getBoundingBox());
		}
	}

	/** Plain walking: input along the facing, gravity, then drag. */
	public void travel(Vec3 input) {
		if (input.lengthSqr() > 1.0E-7) {
			Vec3 dir = (input.lengthSqr() > 1.0 ? input.normalize() : input).scale(onGround() ? speed : 0.02F);
			float sin = Mth.sin(getYRot() * Mth.DEG_TO_RAD);
			float cos = Mth.cos(getYRot() * Mth.DEG_TO_RAD);
			addDeltaMovement(new Vec3(dir.x * cos - dir.z * sin, dir.y, dir.z * cos + dir.x * sin));
		}
		if (!isNoGravity()) addDeltaMovement(new Vec3(0.0, -0.08, 0.0));
		move(MoverType.SELF, getDeltaMovement());
		// 0.546 is 0.6 × 0.91, the friction of an ordinary block, while vanilla reads the friction
		// of the block underfoot and has separate movement for water, lava and gliding.
		double friction = onGround() ? 0.546 : 0.91;
		Vec3 v = getDeltaMovement();
		setDeltaMovement(v.x * friction, v.y * 0.98, v.z * friction);
	}
}
