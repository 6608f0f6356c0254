// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.texture.OverlayTexture;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Lays a decal over whatever is drawn through it: each vertex's UV comes from its position before
 * the given pose, projected on the plane its normal faces most. A vertex is passed on at setNormal.
 */
public class SheetedDecalTextureGenerator implements VertexConsumer {
	private final VertexConsumer delegate;
	private final Matrix4f poseInverse;
	private final Matrix3f normalInverse;
	private final float textureScale;
	private final Vector3f position = new Vector3f();
	private int lightU;
	private int lightV;

	public SheetedDecalTextureGenerator(VertexConsumer delegate, PoseStack.Pose pose, float textureScale) {
		this.delegate = delegate;
		this.poseInverse = new Matrix4f(pose.pose()).invert();
		this.normalInverse = new Matrix3f(pose.normal()).invert();
		this.textureScale = textureScale;
	}

	@Override
	public VertexConsumer addVertex(float x, float y, float z) {
		position.set(x, y, z);
		return this;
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
		lightU = u;
		lightV = v;
		return this;
	}

	@Override
	public VertexConsumer setNormal(float x, float y, float z) {
		Vector3f n = normalInverse.transform(x, y, z, new Vector3f());
		Vector3f p = poseInverse.transformPosition(position, new Vector3f());
		float ax = Math.abs(n.x), ay = Math.abs(n.y), az = Math.abs(n.z);
		float u = ax >= ay && ax >= az ? p.z : p.x;
		float v = ay > ax && ay >= az ? p.z : -p.y;
		delegate.addVertex(position.x, position.y, position.z).setColor(-1)
				.setUv(u * textureScale, v * textureScale).setOverlay(OverlayTexture.NO_OVERLAY)
				.setUv2(lightU, lightV).setNormal(x, y, z);
		return this;
	}
}
