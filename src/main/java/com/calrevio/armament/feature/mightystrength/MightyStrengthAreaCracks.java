/*
 * Draws crumbling crack overlays on the blocks around a struck block that share its hardness band,
 * while a kind-1 visual at effect level 2 or more is still short of its required hits. update
 * decides from the visual state whether the single static cache is kept, restaged or replaced. The
 * cache splits the area into 16-block chunk sections whose meshes are built a slice per frame,
 * nearest to the camera first. render drives that building, then draws finished section buffers
 * and re-renders recorded block entities through a crack decal, while invalidate, snapshot and
 * hasSurface work on the same shared cache.
 */
package com.calrevio.armament.feature.mightystrength;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.SheetedDecalTextureGenerator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

public final class MightyStrengthAreaCracks {
  /**
   * The one live cache, or null when no cracks are shown; it is only dropped through clear, so the
   * old cache's GPU buffers are closed first.
   */
  private static Cache cache;
  // Time allowed per frame for incremental mesh building.
  private static final long BUILD_BUDGET_NS = 3_000_000;

  private MightyStrengthAreaCracks() {
  }

  /**
   * The cache survives only while the world, hit point and hit face stay the same, and then just
   * its stage is refreshed, so rising hits never rebuild meshes. Any other change drops it, and a
   * new one is made only if the target chunk is loaded and the hardness band is non-negative.
   */
  static void update(MightyStrengthClient.Visual visual) {
    Minecraft mc = Minecraft.getInstance();
    if (mc.level == null || visual == null || visual.released
        || visual.state.kind() != 1 || visual.state.hits() >= visual.state.required() || visual.effectLevel < 2) {
      clear();
      return;
    }
    var state = visual.state;
    Vec3 point = new Vec3(state.x(), state.y(), state.z());
    // Target values outside the Direction index range clear the cracks instead of being mapped to
    // a face.
    if (state.target() < 0 || state.target() >= Direction.values().length) {
      clear();
      return;
    }
    Direction hitFace = Direction.from3DDataValue(state.target());
    if (cache != null && cache.world == mc.level && cache.point.equals(point) && cache.hitFace == hitFace) {
      cache.stage = MightyStrengthRules.crackStage(state.hits(), state.required());
      return;
    }
    clear();
    BlockPos target = BlockPos.containing(point);
    if (!mc.level.hasChunkAt(target)) {
      return;
    }
    // Other blocks in the area get cracks only when their band, computed the same way, equals this
    // one.
    int band = MightyStrengthRules.hardnessBand(mc.level.getBlockState(target).getDestroySpeed(mc.level, target), 2);
    if (band < 0) return;
    cache = new Cache(mc.level, target, point, hitFace, band, MightyStrengthRules.crackStage(state.hits(), state.required()));
  }

  public static void clear() {
    if (cache != null) {
      cache.close();
      cache = null;
    }
  }

  /**
   * Arguments are chunk-section coordinates, so block x 37 lies in section x 2 (37 >> 4). Matching
   * sections are only flagged, and the next build closes and rebuilds them.
   */
  public static void invalidate(int x, int y, int z) {
    Cache current = cache;
    if (current == null) {
      return;
    }
    for (Section section : current.sections) {
      if (section.origin.getX() >> 4 == x && section.origin.getY() >> 4 == y
          && section.origin.getZ() >> 4 == z) {
        section.dirty = true;
      }
    }
  }

  /**
   * Building runs here before drawing, so each frame spends at most the build budget; losing the
   * target's chunk discards the whole cache.
   */
  static void render(RenderLevelStageEvent event) {
    if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES || cache == null) {
      return;
    }
    if (!cache.world.hasChunkAt(cache.target)) {
      clear();
      return;
    }
    Cache current = cache;
    current.build(event.getCamera().getPosition());
    // A negative stage means no crack texture is shown yet, but building still progresses above.
    if (current.stage < 0) {
      return;
    }
    long drawStart = System.nanoTime();
    RenderType type = RenderType.crumbling(MightyStrengthClient.crack(current.stage));
    Vec3 camera = event.getCamera().getPosition();
    type.setupRenderState();
    try {
      for (Section section : current.sections) {
        // Only fully built, loaded and visible sections are drawn.
        if (section.gpu == null || section.dirty || section.builder != null
            || !current.world.hasChunkAt(section.origin) || !event.getFrustum().isVisible(section.bounds)) {
          continue;
        }
        // Meshes hold section-local positions, so each draw translates by the section origin minus
        // the camera, keeping float offsets small.
        Matrix4f matrix = new Matrix4f(event.getModelViewMatrix()).translate(
            (float) (section.origin.getX() - camera.x),
            (float) (section.origin.getY() - camera.y),
            (float) (section.origin.getZ() - camera.z));
        section.gpu.bind();
        section.gpu.drawWithShader(matrix, event.getProjectionMatrix(), RenderSystem.getShader());
      }
    } finally {
      VertexBuffer.unbind();
      type.clearRenderState();
    }
    // Block entities without a plain model shape were recorded instead of meshed; they are
    // re-rendered here, and only parts whose render type affects crumbling reach the decal, the
    // rest going to DISCARD.
    MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().crumblingBufferSource();
    for (Section section : current.sections) {
      // No gpu check here, because a section can hold block entities yet produce no mesh.
      if (section.dirty || section.builder != null || !current.world.hasChunkAt(section.origin)
          || !event.getFrustum().isVisible(section.bounds)) {
        continue;
      }
      for (BlockPos pos : section.blockEntities) {
        BlockEntity entity = current.world.getBlockEntity(pos);
        if (entity == null) {
          continue;
        }
        PoseStack pose = event.getPoseStack();
        pose.pushPose();
        pose.translate(pos.getX() - camera.x, pos.getY() - camera.y, pos.getZ() - camera.z);
        SheetedDecalTextureGenerator decal = new SheetedDecalTextureGenerator(buffers.getBuffer(type), pose.last(), 1f);
        Minecraft.getInstance().getBlockEntityRenderDispatcher().render(entity,
            event.getPartialTick().getGameTimeDeltaPartialTick(false), pose,
            renderType -> renderType.affectsCrumbling() ? decal : DISCARD);
        pose.popPose();
      }
    }
    // One flush after all sections; the elapsed time feeds the snapshot's draw statistics.
    buffers.endBatch();
    current.drawNanos += System.nanoTime() - drawStart;
    current.drawFrames++;
  }

  /**
   * Vertex sink that ignores every call, swallowing block entity geometry that should not show
   * cracks.
   */
  private static final VertexConsumer DISCARD = new VertexConsumer() {
    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
      return this;
    }

    @Override
    public VertexConsumer setColor(int r, int g, int b, int a) {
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
  };

  /**
   * Holds one world, target and hit face, the sections covering its area, the current crack stage
   * and build and draw counters.
   */
  private static final class Cache implements AutoCloseable {
    final ClientLevel world;
    final BlockPos target;
    final Vec3 point;
    final Direction hitFace;
    final MightyStrengthArea area;
    final int band;
    final Section[] sections;
    int stage;
    int builds;
    long buildNanos;
    long drawNanos;
    long drawFrames;

    Cache(ClientLevel world, BlockPos target, Vec3 point, Direction hitFace, int band, int stage) {
      this.world = world;
      this.target = target;
      this.point = point;
      this.band = band;
      this.stage = stage;
      this.hitFace = hitFace;
      this.area = MightyStrengthArea.fromHitFace(target, hitFace);
      var list = new ArrayList<Section>();
      BlockPos min = this.area.min(), max = this.area.max();
      // Section ranges come from the area's bounds shifted by 4, with y clamped to the world's
      // section range; an area from y -70 to -50 in a world whose lowest section is -4 covers only
      // section -4, since -70 >> 4 is -5.
      for (int x = min.getX() >> 4; x <= max.getX() >> 4; x++) {
        for (int z = min.getZ() >> 4; z <= max.getZ() >> 4; z++) {
          for (int y = Math.max(world.getMinSection(), min.getY() >> 4);
               y <= Math.min(world.getMaxSection() - 1, max.getY() >> 4); y++) {
            list.add(new Section(new BlockPos(x * 16, y * 16, z * 16)));
          }
        }
      }
      this.sections = list.toArray(Section[]::new);
    }

    /**
     * Spends at most 4096 block visits and BUILD_BUDGET_NS per call on sections with pending work,
     * ordered by centre distance to the camera. An interrupted section keeps its cursor and
     * builder and resumes on the next call.
     */
    void build(Vec3 camera) {
      boolean pendingWork = false;
      for (Section section : sections) {
        if (section.dirty || section.builder != null) { pendingWork = true; break; }
      }
      if (!pendingWork) return;
      long start = System.nanoTime();
      long deadline = start + BUILD_BUDGET_NS;
      int budget = 4096;
      List<Section> pending = Arrays.stream(sections)
          .filter(s -> s.dirty || s.builder != null)
          .sorted(Comparator.comparingDouble((Section s) -> s.bounds.getCenter().distanceToSqr(camera)))
          .toList();
      for (Section section : pending) {
        // A dirty section restarts from zero through close. Unloaded or all-air sections get no
        // builder, so they leave the pending set and stay undrawn until flagged again.
        if (section.dirty) {
          section.close();
          section.dirty = false;
          if (!world.hasChunkAt(section.origin) || world.getChunk(section.origin.getX() >> 4, section.origin.getZ() >> 4)
              .getSections()[world.getSectionIndex(section.origin.getY())].hasOnlyAir()) {
            continue;
          }
          section.memory = new ByteBufferBuilder(65536);
          section.builder = new BufferBuilder(section.memory, VertexFormat.Mode.QUADS, DefaultVertexFormat.BLOCK);
        }
        while (section.cursor < 4096 && budget > 0) {
          int index = section.cursor++;
          budget--;
          // Cursor layout is x in the low 4 bits, z in the next 4, y above: index 300 gives x 12,
          // z 2, y 1 (256 + 32 + 12).
          BlockPos pos = section.origin.offset(index & 15, index >> 8, (index >> 4) & 15);
          if (!area.contains(pos)) {
            // The clock is read only when the cursor's low six bits are zero, once every 64 steps,
            // to keep nanoTime calls rare.
            if ((section.cursor & 63) != 0 || System.nanoTime() < deadline) continue;
            break;
          }
          BlockState state = world.getBlockState(pos);
          // The struck block itself is left out, and a fully hidden block is skipped because its
          // cracks would not be seen.
          if (!pos.equals(target) && !state.isAir()
              && MightyStrengthRules.hardnessBand(state.getDestroySpeed(world, pos), 2) == band
              && exposed(world, pos, state)) {
            if (state.getRenderShape() == RenderShape.MODEL) {
              PoseStack pose = new PoseStack();
              pose.translate(index & 15, index >> 8, (index >> 4) & 15);
              Minecraft.getInstance().getBlockRenderer().renderBreakingTexture(state, pos, world, pose,
                  new SheetedDecalTextureGenerator(section.builder, pose.last(), 1f), world.getModelData(pos));
              section.surfaces.set(index);
            } else if (state.hasBlockEntity()) {
              section.blockEntities.add(pos);
              section.surfaces.set(index);
            }
          }
          if ((section.cursor & 63) != 0 || System.nanoTime() < deadline) continue;
          break;
        }
        // After all 4096 positions the mesh is finished; a null mesh leaves gpu null so the draw
        // pass skips the section, yet it still counts as built.
        if (section.cursor == 4096) {
          MeshData mesh = section.builder.build();
          section.builder = null;
          if (mesh != null) {
            section.vertices = mesh.drawState().vertexCount();
            section.gpu = new VertexBuffer(VertexBuffer.Usage.STATIC);
            section.gpu.bind();
            section.gpu.upload(mesh);
            VertexBuffer.unbind();
          }
          section.memory.close();
          section.memory = null;
          builds++;
        }
        // Leaving mid-section is fine, since cursor and builder persist on the section.
        if (budget <= 0 || System.nanoTime() >= deadline) break;
      }
      buildNanos += System.nanoTime() - start;
    }

    @Override
    public void close() {
      for (Section section : sections) {
        section.close();
      }
    }
  }

  /**
   * One 16x16x16 chunk section: bounds for frustum tests, a bit per cracked position, recorded
   * block entities, and resumable build state (cursor, memory, builder) until gpu holds the
   * finished buffer.
   */
  private static final class Section implements AutoCloseable {
    final BlockPos origin;
    final AABB bounds;
    final BitSet surfaces = new BitSet(16 * 16 * 16);
    final List<BlockPos> blockEntities = new ArrayList<>();
    /**
     * Starts true so each new section is built once; invalidate sets it again.
     */
    volatile boolean dirty = true;
    int cursor;
    int vertices;
    ByteBufferBuilder memory;
    BufferBuilder builder;
    VertexBuffer gpu;

    Section(BlockPos origin) {
      this.origin = origin;
      this.bounds = new AABB(origin.getX(), origin.getY(), origin.getZ(),
          origin.getX() + 16, origin.getY() + 16, origin.getZ() + 16);
    }

    @Override
    public void close() {
      if (gpu != null) {
        gpu.close();
        gpu = null;
      }
      if (memory != null) {
        memory.close();
        memory = null;
      }
      builder = null;
      vertices = 0;
      cursor = 0;
      surfaces.clear();
      blockEntities.clear();
    }
  }

  /**
   * Blocks that are not solid render always count as exposed; solid ones need at least one face
   * that should render against its neighbour.
   */
  private static boolean exposed(ClientLevel world, BlockPos pos, BlockState state) {
    if (!state.isSolidRender(world, pos)) {
      return true;
    }
    for (Direction direction : Direction.values()) {
      if (Block.shouldRenderFace(state, world, pos, direction, pos.relative(direction))) {
        return true;
      }
    }
    return false;
  }

  record Snapshot(int pending, int builds, int blocks, int vertices, long buildNanos,
                  long drawNanos, long drawFrames, MightyStrengthArea area) {
  }

  /**
   * Returns null without a cache; otherwise sums per-section counts, where blocks is the number of
   * set surface bits.
   */
  static Snapshot snapshot() {
    if (cache == null) return null;
    return new Snapshot((int) Arrays.stream(cache.sections).filter(s -> s.dirty || s.builder != null).count(),
        cache.builds, Arrays.stream(cache.sections).mapToInt(s -> s.surfaces.cardinality()).sum(),
        Arrays.stream(cache.sections).mapToInt(s -> s.vertices).sum(),
        cache.buildNanos, cache.drawNanos, cache.drawFrames, cache.area);
  }

  /**
   * Finds the section by section coordinates and reads the bit with the same x | z << 4 | y << 8
   * layout build uses; false with no cache, outside the area or before that position was built.
   */
  static boolean hasSurface(BlockPos pos) {
    if (cache == null || !cache.area.contains(pos)) return false;
    for (Section section : cache.sections) {
      if (pos.getX() >> 4 == section.origin.getX() >> 4
          && pos.getY() >> 4 == section.origin.getY() >> 4
          && pos.getZ() >> 4 == section.origin.getZ() >> 4) {
        return section.surfaces.get((pos.getX() & 15) | ((pos.getZ() & 15) << 4) | ((pos.getY() & 15) << 8));
      }
    }
    return false;
  }
}
