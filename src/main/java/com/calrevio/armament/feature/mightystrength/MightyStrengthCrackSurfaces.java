/*
 * Trims entity crack decals to the parts of a model whose texture is not fully transparent. For
 * each entity texture a summed-area table of opaque pixels is built once and cached, and the cache
 * is cleared on resource reload. filter() wraps the decal consumer in Faces, which buffers each
 * quad's four vertices. It then emits the quad only if the quad's UV rectangle covers at least one
 * opaque pixel. Textures that fail to load leave the decal unfiltered.
 */
package com.calrevio.armament.feature.mightystrength;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.IOException;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;

@EventBusSubscriber(value = Dist.CLIENT, modid = "rzerosarmament", bus = EventBusSubscriber.Bus.MOD)
final class MightyStrengthCrackSurfaces {
    /**
     * An empty Optional records a texture that couldn't be read, so it is not read again and its
     * decal passes through unchanged.
     */
    private static final Map<ResourceLocation, Optional<Mask>> MASKS = new ConcurrentHashMap<>();

    private MightyStrengthCrackSurfaces() { }

    @SubscribeEvent
    public static void reload(RegisterClientReloadListenersEvent event) {
        // Clearing on reload makes changed textures be read again when next used.
        event.registerReloadListener((ResourceManagerReloadListener) manager -> MASKS.clear());
    }

    static VertexConsumer filter(VertexConsumer decal, ResourceLocation texture) {
        return MASKS.computeIfAbsent(texture, MightyStrengthCrackSurfaces::load)
                .map(mask -> (VertexConsumer) new Faces(decal, mask)).orElse(decal);
    }

    /**
     * A missing or unreadable texture yields empty, and filter() then returns the decal as is.
     */
    private static Optional<Mask> load(ResourceLocation texture) {
        var resource = Minecraft.getInstance().getResourceManager().getResource(texture);
        if (resource.isEmpty()) return Optional.empty();
        try (var stream = resource.get().open(); var image = NativeImage.read(stream)) {
            return Optional.of(new Mask(image));
        } catch (IOException ex) {
            return Optional.empty();
        }
    }

    private static final class Mask {
        final int width;
        final int height;
        final int stride;
        final int[] sums;

        /**
         * Summed-area table with an extra zero row and column. A pixel counts 1 unless the image
         * has alpha and that pixel's alpha is 0. A 2x2 image with one transparent pixel ends with
         * 3 in the last cell.
         */
        Mask(NativeImage image) {
            width = image.getWidth();
            height = image.getHeight();
            stride = width + 1;
            sums = new int[stride * (height + 1)];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int at = (y + 1) * stride + x + 1;
                    sums[at] = (image.format().hasAlpha() && image.getLuminanceOrAlpha(x, y) == 0 ? 0 : 1)
                            + sums[at - 1] + sums[at - stride] - sums[at - stride - 1];
                }
            }
        }

        boolean visible(float minU, float minV, float maxU, float maxV) {
            // UVs outside 0..1 can't be mapped to the image, so such quads are always drawn.
            if (minU < 0 || minV < 0 || maxU > 1 || maxV > 1) return true;
            // The small offsets absorb float error, and the clamps keep the rectangle at least one
            // pixel wide. At width 64, minU = maxU = 0.5 gives x0 = 32 and x1 = 33.
            int x0 = Mth.clamp((int) Math.floor(minU * width + 0.0001), 0, width - 1);
            int y0 = Mth.clamp((int) Math.floor(minV * height + 0.0001), 0, height - 1);
            int x1 = Mth.clamp((int) Math.ceil(maxU * width - 0.0001), x0 + 1, width);
            int y1 = Mth.clamp((int) Math.ceil(maxV * height - 0.0001), y0 + 1, height);
            // The count of opaque pixels in the rectangle, from four table lookups.
            return sums[y1 * stride + x1] - sums[y1 * stride + x0] - sums[y0 * stride + x1] + sums[y0 * stride + x0] > 0;
        }
    }

    /** Buffers one quad so the decision uses the final UV bounds. */
    private static final class Faces implements VertexConsumer {
        final VertexConsumer decal;
        final Mask mask;
        /**
         * Per vertex: floats x, y, z, u, v, nx, ny, nz and ints r, g, b, a, uv1 u/v, uv2 u/v.
         * Values not set for a vertex keep those of the previous quad.
         */
        final float[][] vertices = new float[4][8];
        final int[][] attributes = new int[4][8];
        int index;

        Faces(VertexConsumer decal, Mask mask) {
            this.decal = decal;
            this.mask = mask;
        }

        @Override public VertexConsumer addVertex(float x, float y, float z) {
            float[] v = vertices[index];
            v[0] = x;
            v[1] = y;
            v[2] = z;
            return this;
        }

        @Override public VertexConsumer setColor(int r, int g, int b, int a) {
            int[] v = attributes[index];
            v[0] = r;
            v[1] = g;
            v[2] = b;
            v[3] = a;
            return this;
        }

        @Override public VertexConsumer setUv(float u, float v) {
            vertices[index][3] = u;
            vertices[index][4] = v;
            return this;
        }

        @Override public VertexConsumer setUv1(int u, int v) {
            attributes[index][4] = u;
            attributes[index][5] = v;
            return this;
        }

        @Override public VertexConsumer setUv2(int u, int v) {
            attributes[index][6] = u;
            attributes[index][7] = v;
            return this;
        }

        /**
         * setNormal closes a vertex. After the fourth, the whole quad is forwarded or dropped and
         * the buffer starts over.
         */
        @Override public VertexConsumer setNormal(float x, float y, float z) {
            float[] v = vertices[index];
            v[5] = x;
            v[6] = y;
            v[7] = z;
            if (++index == 4) {
                float minU = 1;
                float minV = 1;
                float maxU = 0;
                float maxV = 0;
                for (float[] vertex : vertices) {
                    minU = Math.min(minU, vertex[3]);
                    minV = Math.min(minV, vertex[4]);
                    maxU = Math.max(maxU, vertex[3]);
                    maxV = Math.max(maxV, vertex[4]);
                }
                if (mask.visible(minU, minV, maxU, maxV)) {
                    for (int i = 0; i < 4; i++) {
                        float[] p = vertices[i];
                        int[] a = attributes[i];
                        decal.addVertex(p[0], p[1], p[2]).setColor(a[0], a[1], a[2], a[3])
                                .setUv(p[3], p[4]).setUv1(a[4], a[5]).setUv2(a[6], a[7])
                                .setNormal(p[5], p[6], p[7]);
                    }
                }
                index = 0;
            }
            return this;
        }
    }
}
