// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** Finds resources by id; the stand-in's packs are the classpath's assets/<namespace>/<path> files. */
public interface ResourceManager {
	ResourceManager CLASSPATH = id -> Optional.ofNullable(ResourceManager.class.getClassLoader()
			.getResource("assets/" + id.getNamespace() + "/" + id.getPath())).map(Resource::new);

	Optional<Resource> getResource(ResourceLocation id);
}
