/*
 * Keeps MightyStrengthAreaCracks in step with chunk rendering: a dirty section invalidates that
 * section's entry, and a full renderer reload clears everything.
 */
package com.calrevio.armament.mixin.mightystrength;

import com.calrevio.armament.feature.mightystrength.MightyStrengthAreaCracks;

import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public abstract class MightyAreaCracksMixin {
    /**
     * The three integers are section indices, not block coordinates, and are passed on unchanged.
     */
    @Inject(method = "setSectionDirty(IIIZ)V", at = @At("HEAD"))
    private void mightyRefreshSurface(int sectionX, int sectionY, int sectionZ, boolean reRender, CallbackInfo ci) {
        MightyStrengthAreaCracks.invalidate(sectionX, sectionY, sectionZ);
    }

    @Inject(method = "allChanged", at = @At("HEAD"))
    private void mightyReload(CallbackInfo ci) {
        MightyStrengthAreaCracks.clear();
    }
}
