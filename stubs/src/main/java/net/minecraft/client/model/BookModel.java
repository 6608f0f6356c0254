// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;

/** A book of two lids, two page blocks and two loose pages, opened about its spine. */
public class BookModel extends Model {
	private final ModelPart root;
	private final ModelPart leftLid;
	private final ModelPart rightLid;
	private final ModelPart leftPages;
	private final ModelPart rightPages;
	private final ModelPart flipPage1;
	private final ModelPart flipPage2;

	public BookModel(ModelPart root) {
		super(RenderType::entityTranslucent);
		this.root = root;
		leftLid = root.getChild("left_lid");
		rightLid = root.getChild("right_lid");
		leftPages = root.getChild("left_pages");
		rightPages = root.getChild("right_pages");
		flipPage1 = root.getChild("flip_page1");
		flipPage2 = root.getChild("flip_page2");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		root.addOrReplaceChild("left_lid", CubeListBuilder.create().texOffs(0, 0).addBox(-6, -5, -0.5F, 6, 10, 0.5F), PartPose.offset(0, 0, -1));
		root.addOrReplaceChild("right_lid", CubeListBuilder.create().texOffs(16, 0).addBox(0, -5, -0.5F, 6, 10, 0.5F), PartPose.offset(0, 0, 1));
		root.addOrReplaceChild("seam", CubeListBuilder.create().texOffs(12, 0).addBox(-1, -5, 0, 2, 10, 0.5F), PartPose.ZERO);
		root.addOrReplaceChild("left_pages", CubeListBuilder.create().texOffs(0, 10).addBox(0, -4, -1, 5, 8, 1), PartPose.ZERO);
		root.addOrReplaceChild("right_pages", CubeListBuilder.create().texOffs(12, 10).addBox(0, -4, 0, 5, 8, 1), PartPose.ZERO);
		root.addOrReplaceChild("flip_page1", CubeListBuilder.create().texOffs(24, 10).addBox(0, -4, 0, 5, 8, 0.25F), PartPose.ZERO);
		root.addOrReplaceChild("flip_page2", CubeListBuilder.create().texOffs(24, 10).addBox(0, -4, 0, 5, 8, 0.25F), PartPose.ZERO);
		return LayerDefinition.create(mesh, 64, 32);
	}

	/** Opens the lids and pages by openness (0 shut, 1 open); each flip fraction turns a loose page across. */
	public void setupAnim(float time, float rightPageFlip, float leftPageFlip, float openness) {
		// The time argument is ignored. The game's model adds a small sine wobble from it to the
		// opening angle and shifts the pages sideways, which this stub does not do.
		float open = openness * 1.2F;
		leftLid.yRot = -open;
		rightLid.yRot = open;
		leftPages.yRot = -open;
		rightPages.yRot = open;
		flipPage1.yRot = open - 2.0F * open * rightPageFlip;
		flipPage2.yRot = open - 2.0F * open * leftPageFlip;
	}

	@Override
	public void renderToBuffer(PoseStack pose, VertexConsumer out, int light, int overlay, int color) {
		root.render(pose, out, light, overlay, color);
	}
}
