/*
 * Hooks LivingEntityRenderer so the Mighty Strength client code can change how living entities are
 * drawn. After render draws the model, the entity, the shadowed model, the pose stack, the buffers
 * and the light go to MightyStrengthClient, which draws the crack decals. At the head of getBob, a
 * stored age from MightyStrengthClient replaces the computed bob value.
 */
package com.calrevio.armament.mixin.mightystrength;

import com.calrevio.armament.feature.mightystrength.MightyStrengthClient;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntityRenderer.class)
public abstract class MightyEntityRenderMixin {
    /**
     * The renderer's own model field, reached through the shadow so that the decal pass draws
     * against the same model as the entity.
     */
    @Shadow
    protected EntityModel<?> model;

    /**
     * Runs right after the model is drawn, while its pose is still on the stack, so the crack
     * decal lies on the model.
     */
    @Inject(method = "render", at = @At(value = "INVOKE", shift = At.Shift.AFTER,
            target = "Lnet/minecraft/client/model/EntityModel;renderToBuffer(Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;III)V"))
    private void rzerosarmament$renderCracks(LivingEntity entity, float yaw, float partialTick, PoseStack pose,
            MultiBufferSource buffer, int light, CallbackInfo ci) {
        MightyStrengthClient.renderEntityCracks(entity, model, pose, buffer, light);
    }

    /**
     * A held entity animates at the age it was frozen at.
     */
    @Inject(method = "getBob", at = @At("HEAD"), cancellable = true)
    private void rzerosarmament$frozenAge(LivingEntity entity, float partialTick, CallbackInfoReturnable<Float> cir) {
        Float age = MightyStrengthClient.heldAnimationAge(entity);
        // A null age lets getBob run as usual; a value cancels the method and returns that age in
        // its place.
        if (age != null) {
            cir.setReturnValue(age);
        }
    }
}
