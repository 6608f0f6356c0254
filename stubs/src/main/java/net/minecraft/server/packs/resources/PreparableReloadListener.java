// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.server.packs.resources;

/** Something that rebuilds its state when the resources reload. */
public interface PreparableReloadListener {
	void reload(ResourceManager manager);
}
