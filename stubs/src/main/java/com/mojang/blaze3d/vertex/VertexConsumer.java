// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package com.mojang.blaze3d.vertex;

import org.joml.Vector3f;

public interface VertexConsumer {
	VertexConsumer addVertex(float x, float y, float z);

	VertexConsumer setColor(int red, int green, int blue, int alpha);

	VertexConsumer setUv(float u, float v);

	VertexConsumer setUv1(int u, int v);

	VertexConsumer setUv2(int u, int v);

	VertexConsumer setNormal(float x, float y, float z);

	default VertexConsumer setColor(int argb) {
		return setColor(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24);
	}

	default VertexConsumer setColor(float red, float green, float blue, float alpha) {
		return setColor((int) (red * 255), (int) (green * 255), (int) (blue * 255), (int) (alpha * 255));
	}

	default VertexConsumer setOverlay(int packed) {
		return setUv1(packed & 0xFFFF, packed >>> 16);
	}

	default VertexConsumer setLight(int packed) {
		return setUv2(packed & 0xFFFF, packed >>> 16);
	}

	default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
		Vector3f p = pose.pose().transformPosition(x, y, z, new Vector3f());
		return addVertex(p.x, p.y, p.z);
	}

	default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
		Vector3f n = pose.normal().transform(x, y, z, new Vector3f());
		// This stub normalizes every non-zero normal, while the game's pose skips that step when
		// its normal matrix is known to keep lengths.
		if (n.lengthSquared() > 0) n.normalize();
		return setNormal(n.x, n.y, n.z);
	}

	/** One whole vertex, its attributes in the order every consumer here expects. */
	default void addVertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
			float normalX, float normalY, float normalZ) {
		addVertex(x, y, z).setColor(color).setUv(u, v).setOverlay(overlay).setLight(light).setNormal(normalX, normalY, normalZ);
	}
}
