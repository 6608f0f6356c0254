// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.network;

import net.minecraft.core.RegistryAccess;

/** A byte buffer that knows the registries of the side that reads or writes it. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
	private final RegistryAccess registryAccess;

	public RegistryFriendlyByteBuf(RegistryAccess registryAccess) {
		this.registryAccess = registryAccess;
	}

	public RegistryAccess registryAccess() { return registryAccess; }
}
