/*
 * Shatters an entity into client-side particles that each show a small piece of its own skin.
 * spawn renders the entity's model into ModelUv, which keeps only the texture rectangle of each
 * quad. It then spawns 60 Fragment particles at random points in the entity's bounding box, each
 * cut from a randomly chosen rectangle. Fragments draw through a TextureParticles render type
 * bound to the entity's texture and cached per texture in TYPES.
 */
package com.calrevio.armament.feature.mightystrength;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.entity.EnderDragonRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.AABB;

final class MightyStrengthMobFragments {
    /**
     * Keyed by texture location, so every burst from the same skin reuses one render type
     * instance.
     */
    private static final Map<ResourceLocation, TextureParticles> TYPES = new HashMap<>();

    private MightyStrengthMobFragments() {
    }

    static void spawn(LivingEntity entity) {
        var minecraft = Minecraft.getInstance();
        var skinRenderer = minecraft.getEntityRenderDispatcher().getRenderer(entity);
        // The ender dragon's renderer is not a LivingEntityRenderer, so its model is baked fresh
        // from the ENDER_DRAGON layer; any other entity without a living renderer yields null and
        // no fragments.
        EntityModel<?> entityModel =
                skinRenderer instanceof LivingEntityRenderer<?, ?> livingRenderer
                        ? livingRenderer.getModel()
                        : entity instanceof EnderDragon
                        ? new EnderDragonRenderer.DragonModel(minecraft.getEntityModels().bakeLayer(ModelLayers.ENDER_DRAGON))
                        : null;
        if (entityModel == null) {
            return;
        }
        // The baked dragon model takes its pose from the dragon it is prepared with, so this call
        // has to come before rendering.
        if (entityModel instanceof EnderDragonRenderer.DragonModel dragon) {
            dragon.prepareMobModel((EnderDragon) entity, 0.0F, 0.0F, 0.0F);
        }
        var uv = new ModelUv();
        // ModelUv drops positions, colours and lighting, so an identity pose stack and zero light
        // leave the collected rectangles unchanged.
        entityModel.renderToBuffer(new PoseStack(), uv, 0, OverlayTexture.NO_OVERLAY);
        // If every quad has zero texture area there is nothing to sample, so nothing spawns.
        if (uv.faces.isEmpty()) {
            return;
        }

        var type = TYPES.computeIfAbsent(skinRenderer.getTextureLocation(entity),
                TextureParticles::new);
        AABB box = entity.getBoundingBox();
        RandomSource random = entity.getRandom();
        for (int i = 0; i < 60; i++) {
            // Each particle picks a face uniformly and a uniform point in the box; for example, a
            // box from x 2.0 to 2.6 with nextDouble 0.5 gives x 2.3.
            float[] face = uv.faces.get(random.nextInt(uv.faces.size()));
            minecraft.particleEngine.add(new Fragment(
                    minecraft.level,
                    box.minX + random.nextDouble() * box.getXsize(),
                    box.minY + random.nextDouble() * box.getYsize(),
                    box.minZ + random.nextDouble() * box.getZsize(),
                    type, face));
        }
    }

    /**
     * As a record, two instances for the same texture compare equal, so the particle engine groups
     * their particles under one render type.
     */
    private record TextureParticles(ResourceLocation texture) implements ParticleRenderType {
        @Override
        public BufferBuilder begin(Tesselator tesselator, TextureManager textures) {
            // Draws the fragments with the entity's own texture bound.
            Minecraft.getInstance().gameRenderer.lightTexture().turnOnLightLayer();
            RenderSystem.depthMask(true);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShaderTexture(0, texture);
            return tesselator.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.PARTICLE);
        }
    }

    private static final class Fragment extends SingleQuadParticle {
        final TextureParticles type;
        final float u0;
        final float u1;
        final float v0;
        final float v1;

        Fragment(ClientLevel level, double x, double y, double z, TextureParticles type, float[] face) {
            super(level, x, y, z);
            this.type = type;
            // The shown piece is a quarter of the face on each axis, offset at random but kept
            // inside it: a face from u 0.2 to 0.6 gives width 0.1 and u0 from 0.2 up to 0.5, so u1
            // stays within 0.6.
            float width = (face[2] - face[0]) * 0.25F;
            float height = (face[3] - face[1]) * 0.25F;
            this.u0 = face[0] + random.nextFloat() * (face[2] - face[0] - width);
            this.u1 = this.u0 + width;
            this.v0 = face[1] + random.nextFloat() * (face[3] - face[1] - height);
            this.v1 = this.v0 + height;
            // Size ranges from 0.055 to 0.11, and lifetime from 16 to 27 ticks because nextInt(12)
            // yields 0 to 11.
            this.quadSize = 0.055F + random.nextFloat() * 0.055F;
            this.lifetime = 16 + random.nextInt(12);
            this.gravity = 1.0F;
            this.friction = 0.94F;
            this.xd = random.nextGaussian() * 0.15;
            // A vertical speed of 0.12 to 0.32 always starts upward, while horizontal speeds are
            // Gaussian with spread 0.15, so pieces scatter in every direction.
            this.yd = 0.12 + random.nextDouble() * 0.20;
            this.zd = random.nextGaussian() * 0.15;
            this.roll = this.oRoll = random.nextFloat() * Mth.TWO_PI;
        }

        @Override
        public ParticleRenderType getRenderType() {
            return type;
        }

        @Override
        protected float getU0() {
            return u0;
        }

        @Override
        protected float getU1() {
            return u1;
        }

        @Override
        protected float getV0() {
            return v0;
        }

        @Override
        protected float getV1() {
            return v1;
        }
    }

    /**
     * Ignores all vertex data except UVs and folds each run of four setUv calls into one rectangle
     * {minU, minV, maxU, maxV}, which relies on the model emitting one setUv per vertex and four
     * vertices per quad.
     */
    private static final class ModelUv implements VertexConsumer {
        final List<float[]> faces = new ArrayList<>();
        int vertices;
        float minU = Float.POSITIVE_INFINITY;
        float minV = Float.POSITIVE_INFINITY;
        float maxU = Float.NEGATIVE_INFINITY;
        float maxV = Float.NEGATIVE_INFINITY;

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            // Every four vertices form one quad; keep the UV bounding rectangle of each
            // quad that covers a non-empty texture area.
            minU = Math.min(minU, u);
            maxU = Math.max(maxU, u);
            minV = Math.min(minV, v);
            maxV = Math.max(maxV, v);
            if (++vertices == 4) {
                // A quad whose four UVs share one u or one v has no area and is dropped, so every
                // stored face has its max strictly above its min.
                if (maxU > minU && maxV > minV) {
                    faces.add(new float[]{minU, minV, maxU, maxV});
                }
                vertices = 0;
                minU = minV = Float.POSITIVE_INFINITY;
                maxU = maxV = Float.NEGATIVE_INFINITY;
            }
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
}
