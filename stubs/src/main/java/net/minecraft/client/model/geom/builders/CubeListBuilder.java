// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

public final class CubeListBuilder {
	private final List<Box> boxes = new ArrayList<>();
	private int texU;
	private int texV;

	record Box(int u, int v, float x, float y, float z, float w, float h, float d, float grow) {
		ModelPart.Cube bake(int texWidth, int texHeight) {
			return new ModelPart.Cube(u, v, x, y, z, w, h, d, grow, texWidth, texHeight);
		}
	}

	public static CubeListBuilder create() {
		return new CubeListBuilder();
	}

	/**
	 * The game's builder also has mirror() to flip a box's texture; here every box is baked
	 * unmirrored.
	 */
	public CubeListBuilder texOffs(int u, int v) {
		texU = u;
		texV = v;
		return this;
	}

	public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
		return addBox(x, y, z, width, height, depth, CubeDeformation.NONE);
	}

	public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth, CubeDeformation deformation) {
		boxes.add(new Box(texU, texV, x, y, z, width, height, depth, deformation.grow()));
		return this;
	}

	List<Box> boxes() {
		return boxes;
	}
}
