// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package com.mojang.blaze3d.vertex;

public record MeshData(DrawState drawState) {
	public record DrawState(VertexFormat format, int vertexCount, VertexFormat.Mode mode) {
	}
}
