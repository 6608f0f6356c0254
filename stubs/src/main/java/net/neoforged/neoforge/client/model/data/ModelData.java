// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.client.model.data;

/** Extra data a block model may draw from; blocks here carry none. */
public final class ModelData {
	public static final ModelData EMPTY = new ModelData();

	private ModelData() {
	}
}
