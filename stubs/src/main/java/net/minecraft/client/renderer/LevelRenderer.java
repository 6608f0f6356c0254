// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.renderer;

import java.util.HashSet;
import java.util.Set;

/** Keeps which 16x16x16 sections wait for a rebuild. */
public class LevelRenderer {
	private final Set<Section> dirty = new HashSet<>();
	private boolean allDirty;

	private record Section(int x, int y, int z) {
	}

	public void setSectionDirty(int sectionX, int sectionY, int sectionZ) {
		setSectionDirty(sectionX, sectionY, sectionZ, false);
	}

	private void setSectionDirty(int sectionX, int sectionY, int sectionZ, boolean reRenderOnMainThread) {
		dirty.add(new Section(sectionX, sectionY, sectionZ));
	}

	/** A full reload: every section is rebuilt, so single entries are moot. */
	public void allChanged() {
		dirty.clear();
		allDirty = true;
	}
}
