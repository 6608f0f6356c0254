// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A posed node of boxes; positions in sixteenths of a block, rotations in radians. */
public final class ModelPart {
	/**
	 * The game's part also has per-axis scale fields that are applied when rendering; this stub
	 * has none, so a pose is only a position and a rotation.
	 */
	public float x;
	public float y;
	public float z;
	public float xRot;
	public float yRot;
	public float zRot;
	public boolean visible = true;
	private final List<Cube> cubes;
	private final Map<String, ModelPart> children;
	private PartPose initialPose = PartPose.ZERO;

	public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
		this.cubes = cubes;
		this.children = children;
	}

	public ModelPart getChild(String name) {
		ModelPart child = children.get(name);
		if (child == null) throw new NoSuchElementException("Can't find part " + name);
		return child;
	}

	public void setPos(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void setRotation(float xRot, float yRot, float zRot) {
		this.xRot = xRot;
		this.yRot = yRot;
		this.zRot = zRot;
	}

	public void setInitialPose(PartPose pose) {
		initialPose = pose;
	}

	public void loadPose(PartPose pose) {
		setPos(pose.x(), pose.y(), pose.z());
		setRotation(pose.xRot(), pose.yRot(), pose.zRot());
	}

	public void resetPose() {
		loadPose(initialPose);
	}

	public void copyFrom(ModelPart other) {
		setPos(other.x, other.y, other.z);
		setRotation(other.xRot, other.yRot, other.zRot);
	}

	public void render(PoseStack pose, VertexConsumer out, int light, int overlay) {
		render(pose, out, light, overlay, -1);
	}

	public void render(PoseStack pose, VertexConsumer out, int light, int overlay, int color) {
		if (!visible) return;
		pose.pushPose();
		pose.translate(x / 16.0F, y / 16.0F, z / 16.0F);
		pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
		for (Cube cube : cubes) cube.compile(pose.last(), out, light, overlay, color);
		for (ModelPart child : children.values()) child.render(pose, out, light, overlay, color);
		pose.popPose();
	}

	/** A box of six textured quads, laid out on the texture in the usual box-unwrap. */
	public static final class Cube {
		/** Corner bits per face vertex (x = 1, y = 2, z = 4), faces -y, +y, -x, -z, +x, +z. */
		private static final int[][] FACES = {{5, 4, 0, 1}, {3, 2, 6, 7}, {0, 4, 6, 2}, {1, 0, 2, 3}, {5, 1, 3, 7}, {4, 5, 7, 6}};
		private static final float[][] NORMALS = {{0, -1, 0}, {0, 1, 0}, {-1, 0, 0}, {0, 0, -1}, {1, 0, 0}, {0, 0, 1}};
		private final float[] min;
		private final float[] max;
		private final float[][] uvs = new float[6][];

		/**
		 * The game's cube also takes a mirror flag and a set of visible faces; this stub always
		 * builds all six faces unmirrored.
		 */
		public Cube(int texU, int texV, float x, float y, float z, float w, float h, float d, float grow,
				float texWidth, float texHeight) {
			min = new float[] {x - grow, y - grow, z - grow};
			max = new float[] {x + w + grow, y + h + grow, z + d + grow};
			float[][] rects = {{texU + d, texV, w, d}, {texU + d + w, texV, w, d}, {texU, texV + d, d, h},
					{texU + d, texV + d, w, h}, {texU + d + w, texV + d, d, h}, {texU + d + d + w, texV + d, w, h}};
			for (int f = 0; f < 6; f++) {
				float[] r = rects[f];
				uvs[f] = new float[] {r[0] / texWidth, r[1] / texHeight, (r[0] + r[2]) / texWidth, (r[1] + r[3]) / texHeight};
			}
		}

		public void compile(PoseStack.Pose pose, VertexConsumer out, int light, int overlay, int color) {
			for (int f = 0; f < 6; f++) {
				float[] uv = uvs[f];
				Vector3f n = pose.normal().transform(new Vector3f(NORMALS[f])).normalize();
				for (int i = 0; i < 4; i++) {
					int c = FACES[f][i];
					Vector3f p = pose.pose().transformPosition(((c & 1) == 0 ? min[0] : max[0]) / 16.0F,
							((c & 2) == 0 ? min[1] : max[1]) / 16.0F, ((c & 4) == 0 ? min[2] : max[2]) / 16.0F, new Vector3f());
					out.addVertex(p.x, p.y, p.z, color, i == 1 || i == 2 ? uv[0] : uv[2], i < 2 ? uv[1] : uv[3],
							overlay, light, n.x, n.y, n.z);
				}
			}
		}
	}
}
