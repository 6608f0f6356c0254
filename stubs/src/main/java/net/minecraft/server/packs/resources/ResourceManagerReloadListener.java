// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.server.packs.resources;

@FunctionalInterface
public interface ResourceManagerReloadListener extends PreparableReloadListener {
	@Override
	default void reload(ResourceManager manager) {
		onResourceManagerReload(manager);
	}

	void onResourceManagerReload(ResourceManager manager);
}
