// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

/** A player: inventory, abilities, experience levels, open menu and shown skin layers. */
public abstract class Player extends LivingEntity {
	protected static final EntityDataAccessor<Byte> DATA_PLAYER_MODE_CUSTOMISATION = SynchedEntityData.defineId(Player.class, EntityDataSerializers.BYTE);

	private final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();
	public final InventoryMenu inventoryMenu;
	public AbstractContainerMenu containerMenu;
	public int experienceLevel;

	public Player(Level level, BlockPos pos, float yRot) {
		super(EntityType.PLAYER, level);
		moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
		setSpeed(0.1F);
		inventoryMenu = new InventoryMenu(inventory, !level.isClientSide, this);
		containerMenu = inventoryMenu;
	}

	/**
	 * The game starts this byte at 0 and fills it from the skin options the client sends.
	 */
	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		// Every layer shown, as a client's default options ask.
		builder.define(DATA_PLAYER_MODE_CUSTOMISATION, (byte) 0x7F);
	}

	public Inventory getInventory() { return inventory; }
	public Abilities getAbilities() { return abilities; }

	@Override public abstract boolean isSpectator();
	public abstract boolean isCreative();

	public boolean isModelPartShown(PlayerModelPart part) {
		return (entityData.get(DATA_PLAYER_MODE_CUSTOMISATION) & part.getMask()) == part.getMask();
	}

	/** Only the server player opens menus. */
	public OptionalInt openMenu(MenuProvider provider) {
		return OptionalInt.empty();
	}

	/** Hits the target with an empty hand's 1 point, unless NeoForge's AttackEntityEvent is cancelled. */
	public void attack(Entity target) {
		// The damage is a fixed 1 point, where the game's attack also reads the attack damage
		// attribute, enchantments, critical hits and the attack cooldown.
		if (!NeoForge.EVENT_BUS.post(new AttackEntityEvent(this)).isCanceled()) target.hurt(damageSources().playerAttack(this), 1.0F);
	}

	/** The default reach for using blocks. */
	public double blockInteractionRange() { return 4.5; }

	public void giveExperienceLevels(int levels) {
		experienceLevel = Math.max(0, experienceLevel + levels);
	}

	/** Statistics are counted by the server player. */
	public void awardStat(Stat<?> stat) {
		awardStat(stat, 1);
	}

	public void awardStat(Stat<?> stat, int amount) {
	}

	public boolean isScoping() {
		return isUsingItem() && getUseItem().is(Items.SPYGLASS);
	}

	@Override
	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.getItem(Inventory.SLOT_OFFHAND);
	}

	@Override
	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.SLOT_OFFHAND, stack);
	}

	@Override
	public boolean isInvulnerableTo(DamageSource source) {
		return super.isInvulnerableTo(source) || abilities.invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
	}

	/** Throws the stack from the eyes along the look and adds it to the level, unless an ItemTossEvent listener cancels. */
	@Nullable
	public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
		// includeThrowerName is ignored and the throw has no random spread, unlike the game, which
		// can record the thrower on the item.
		if (stack.isEmpty()) return null;
		ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
		item.setPickUpDelay(40);
		Vec3 look = getLookAngle().scale(0.3);
		item.setDeltaMovement(look.x, look.y + 0.1, look.z);
		if (!level().isClientSide) {
			if (NeoForge.EVENT_BUS.post(new ItemTossEvent(item, this)).isCanceled()) return null;
			level().addFreshEntity(item);
		}
		return item;
	}

	@Override
	protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.PLAYER_HURT; }

	@Override
	public SoundSource getSoundSource() { return SoundSource.PLAYERS; }
}
