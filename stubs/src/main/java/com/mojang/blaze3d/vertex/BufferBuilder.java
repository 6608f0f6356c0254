// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package com.mojang.blaze3d.vertex;

import net.minecraft.world.phys.AABB;

/** Counts the vertices written and keeps the box around them; nothing is rasterized. */
public class BufferBuilder implements VertexConsumer {
	private final ByteBufferBuilder buffer;
	private final VertexFormat.Mode mode;
	private final VertexFormat format;
	private int vertices;
	private final float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
	private boolean building = true;

	public BufferBuilder(ByteBufferBuilder buffer, VertexFormat.Mode mode, VertexFormat format) {
		this.buffer = buffer;
		this.mode = mode;
		this.format = format;
	}

	/** The mesh written so far, or null when no vertex was added. */
	public MeshData build() {
		if (!building || buffer.isClosed()) throw new IllegalStateException("Not building");
		building = false;
		return vertices == 0 ? null : new MeshData(new MeshData.DrawState(format, vertices, mode));
	}

	@Override
	public VertexConsumer addVertex(float x, float y, float z) {
		if (!building) throw new IllegalStateException("Not building");
		vertices++;
		float[] at = {x, y, z};
		for (int i = 0; i < 3; i++) {
			box[i] = Math.min(box[i], at[i]);
			box[i + 3] = Math.max(box[i + 3], at[i]);
		}
		return this;
	}

	public AABB bounds() {
		return new AABB(box[0], box[1], box[2], box[3], box[4], box[5]);
	}

	@Override
	public VertexConsumer setColor(int red, int green, int blue, int alpha) {
		return this;
	}

	@Override
	public VertexConsumer setUv(float u, float v) {
		return this;
	}

	@Override
	public VertexConsumer setUv1(int u, int v) {
		return this;
	}

	@Override
	public VertexConsumer setUv2(int u, int v) {
		return this;
	}

	@Override
	public VertexConsumer setNormal(float x, float y, float z) {
		return this;
	}
}
