// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package com.mojang.blaze3d.vertex;

/** A vertex layout, known here by name only. */
public record VertexFormat(String name) {
	public enum Mode {
		LINES, TRIANGLES, QUADS
	}
}
