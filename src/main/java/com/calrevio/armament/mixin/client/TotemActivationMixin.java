/*
 * Changes how the client shows a totem pop that arrives as an entity event. The first redirect
 * wraps the particle emitter call: it takes the entity's queued visual decision from
 * TotemActivationState, keeps the icon part of it in shared state, and emits particles unless the
 * decision suppresses them. The second redirect wraps the item activation overlay and reads that
 * kept value, so it depends on the emitter call running first.
 */
package com.calrevio.armament.mixin.client;

import com.calrevio.armament.common.totem.TotemActivationState;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(ClientPacketListener.class)
public abstract class TotemActivationMixin {
    /**
     * A totem pop takes the decision the server queued for that entity: its particles may be
     * skipped, and its icon decision waits for the item activation below.
     */
    @Redirect(method = "handleEntityEvent", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/particle/ParticleEngine;createTrackingEmitter(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/core/particles/ParticleOptions;I)V"))
    private void rzerosarmament$totemParticles(ParticleEngine engine, Entity entity, ParticleOptions particle, int lifetime) {
        TotemActivationState.VisualDecision decision = TotemActivationState.consumeActivation(entity.getId());
        // This is null when nothing was queued for the entity, so the icon check below falls back
        // to showing the icon.
        TotemActivationState.setCurrentIconDecision(decision == null ? null : decision.suppressIcon());
        if (decision == null || !decision.suppressParticles()) {
            engine.createTrackingEmitter(entity, particle, lifetime);
        }
    }

    @Redirect(method = "handleEntityEvent", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/GameRenderer;displayItemActivation(Lnet/minecraft/world/item/ItemStack;)V"))
    private void rzerosarmament$totemIcon(GameRenderer renderer, ItemStack stack) {
        // Only an explicit true hides the icon; a null or false value lets the vanilla overlay
        // through.
        if (!Boolean.TRUE.equals(TotemActivationState.consumeCurrentIconDecision())) {
            renderer.displayItemActivation(stack);
        }
    }
}
