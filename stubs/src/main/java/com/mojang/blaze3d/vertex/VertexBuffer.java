// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;

/** A mesh kept for drawing again: it remembers what was uploaded and how often it was drawn. */
public class VertexBuffer implements AutoCloseable {
	private static VertexBuffer bound;
	private MeshData.DrawState uploaded;
	private int draws;

	public enum Usage {
		STATIC, DYNAMIC
	}

	public VertexBuffer(Usage usage) {
	}

	public void bind() {
		bound = this;
	}

	public static void unbind() {
		bound = null;
	}

	public void upload(MeshData mesh) {
		if (bound != this) throw new IllegalStateException("Uploading to an unbound buffer");
		uploaded = mesh.drawState();
	}

	public void drawWithShader(Matrix4f modelView, Matrix4f projection, ShaderInstance shader) {
		if (bound != this || uploaded == null) throw new IllegalStateException("Nothing bound to draw");
		draws++;
	}

	@Override
	public void close() {
		if (bound == this) bound = null;
		uploaded = null;
	}
}
