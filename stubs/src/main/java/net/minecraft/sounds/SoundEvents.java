// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the mod names, registered under their vanilla ids. */
public final class SoundEvents {
	/**
	 * In this stub, only these eleven vanilla sounds are put in the sound registry, unlike
	 * Minecraft, which registers every vanilla sound here, so other vanilla sound ids are absent.
	 */
	public static final SoundEvent ANVIL_LAND = register("block.anvil.land");
	public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = registerForHolder("entity.generic.explode");
	public static final SoundEvent GENERIC_HURT = register("entity.generic.hurt");
	public static final SoundEvent GLASS_BREAK = register("block.glass.break");
	public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BASEDRUM = registerForHolder("block.note_block.basedrum");
	public static final SoundEvent PLAYER_ATTACK_KNOCKBACK = register("entity.player.attack.knockback");
	public static final SoundEvent PLAYER_HURT = register("entity.player.hurt");
	public static final SoundEvent TOTEM_USE = register("item.totem.use");
	public static final Holder.Reference<SoundEvent> TRIDENT_RIPTIDE_1 = registerForHolder("item.trident.riptide_1");
	public static final Holder.Reference<SoundEvent> TRIDENT_RIPTIDE_2 = registerForHolder("item.trident.riptide_2");
	public static final Holder.Reference<SoundEvent> TRIDENT_RIPTIDE_3 = registerForHolder("item.trident.riptide_3");

	private SoundEvents() {}

	private static SoundEvent register(String name) { return registerForHolder(name).value(); }

	private static Holder.Reference<SoundEvent> registerForHolder(String name) {
		ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
		return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
	}
}
