// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
	public static final VertexFormat BLOCK = new VertexFormat("block");
	public static final VertexFormat NEW_ENTITY = new VertexFormat("new_entity");
	public static final VertexFormat PARTICLE = new VertexFormat("particle");

	private DefaultVertexFormat() {
	}
}
