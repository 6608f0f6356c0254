// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.common;

public final class EffectCures {
	public static final EffectCure PROTECTED_BY_TOTEM = new EffectCure("protected_by_totem");

	private EffectCures() {
	}
}
