/*
 * Renders single client frames in a joined world and checks what they drew: for the enchanting
 * table, the item renderer's list of rendered icons and their poses; for a riptide boat, the
 * buffer source's per-render-type draw record and bounds. The frame helper switches the camera,
 * clears the draw record, renders at partial tick 1.0 and goes back to first person, so each
 * assertion sees one frame only. mc is set only by server.join, so each test joins before it
 * renders.
 */
package com.calrevio.armament;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.calrevio.armament.feature.boatenchant.BoatEnchantData;
import com.calrevio.armament.feature.stableenchanting.StableEnchantingFeature;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.SpinAttackEffectLayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** What the client's frames draw. */
class FrameTest extends GameTest {
    private Minecraft mc;

    /** A frame in the view; then first person again. */
    private MultiBufferSource.BufferSource frame(CameraType view) {
        mc.options.setCameraType(view);
        // Without this clear, draws from earlier frames would add into the counts and bounds read
        // after the call.
        mc.renderBuffers().bufferSource().drawn().clear();
        mc.render(1.0F);
        // Only the view is put back; the returned record keeps this frame's draws until the next
        // frame call clears it.
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        return mc.renderBuffers().bufferSource();
    }

    /** Stable Enchanting: the icon above the table turns 90 degrees in 25 ticks. */
    @Test
    void theIconSpinsAboveTheTable() {
        mc = server.join(player);
        BlockPos table = new BlockPos(2, 0, 0);
        level.setBlock(table, StableEnchantingFeature.TABLE.get().defaultBlockState(), 3);
        run(1);
        var drawn = mc.getItemRenderer().rendered();
        drawn.clear();
        // Expected bob, taken from the game time before the first render; e.g. time 10 gives
        // sin(1.0) * 0.01, about 0.0084 on top of the 0.85 rise.
        double bob = Math.sin(mc.level.getGameTime() * 0.1) * 0.01;
        mc.render(0.0F);
        // The second frame sees the icon 25 ticks later, when it should have made a quarter turn.
        mc.level.setGameTime(25);
        mc.render(0.0F);
        // Exactly two icons means one per frame and nothing else through the item renderer.
        assertEquals(List.of(StableEnchantingFeature.MOD_ICON_ITEM.get(), StableEnchantingFeature.MOD_ICON_ITEM.get()),
                drawn.stream().map(icon -> icon.stack().getItem()).toList());
        Vector3f at = drawn.get(0).pose().getTranslation(new Vector3f());
        // The pose translation is camera-relative, so the expected point is the table's centre
        // raised by 0.85 plus bob, less the camera position.
        Vec3 above = Vec3.atCenterOf(table).add(0, 0.85 + bob, 0).subtract(mc.gameRenderer.getMainCamera().getPosition());
        assertEquals(0.0, above.distanceToSqr(new Vec3(at.x, at.y, at.z)), 1.0E-9);
        // A 90-degree turn about Y carries +X onto -Z; transformDirection leaves out the
        // translation.
        assertEquals(0.0F, drawn.get(1).pose().transformDirection(new Vector3f(1, 0, 0)).distance(0, 0, -1), 1.0E-5F);
    }

    /** Boat riptide: the spinning driver sees a tunnel, wider and further forward, and no hull; outside, the hull spins. */
    @Test
    void theDriverSeesTheTunnelAndOthersTheSpinningHull() {
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-16, 0, -16), new BlockPos(16, 0, 16))) {
            level.setBlock(pos, Blocks.WATER.defaultBlockState(), 3);
        }
        Boat boat = new Boat(level, 0.5, 0.5, 0.5);
        BoatEnchantData.setItem(boat, enchanted(Items.OAK_BOAT, Enchantments.RIPTIDE, 1));
        level.addFreshEntity(boat);
        player.startRiding(boat);
        mc = server.join(player);
        run(1);
        RenderType hull = RenderType.entityTranslucent(mc.getEntityRenderDispatcher().getRenderer(boat).getTextureLocation(boat));
        // Baseline: the hull's height in third person before any riptide.
        double still = frame(CameraType.THIRD_PERSON_BACK).bounds().get(hull).getYsize();
        mc.options.keyUse.setDown(true);
        run(3);
        mc.options.keyUse.setDown(false);
        var drawn = frame(CameraType.FIRST_PERSON);
        assertTrue(drawn.drawn().get(RenderType.entityTranslucent(SpinAttackEffectLayer.TEXTURE)) > 0);
        assertNull(drawn.drawn().get(hull));
        assertTrue(mc.gameRenderer.fov() > 70.0);
        // The camera sits 0.45 from the eye, so the squared distance is 0.2025.
        assertEquals(0.45 * 0.45, mc.gameRenderer.getMainCamera().getPosition().distanceToSqr(mc.player.getEyePosition()), 1.0E-6);
        // The spinning hull's bounds must be more than twice the still height.
        assertTrue(frame(CameraType.THIRD_PERSON_BACK).bounds().get(hull).getYsize() > 2 * still);
    }
}
