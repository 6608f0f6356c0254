/*
 * Tells MightyStrengthApproachView each time the client applies a server player-position packet.
 */
package com.calrevio.armament.mixin.mightystrength;

import com.calrevio.armament.feature.mightystrength.MightyStrengthApproachView;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public abstract class MightyApproachPacketMixin {
    /**
     * At TAIL, the notification comes after the vanilla handler has already moved the local player
     * to the packet's position.
     */
    @Inject(method = "handleMovePlayer", at = @At("TAIL"))
    private void mightyApproachTarget(ClientboundPlayerPositionPacket packet, CallbackInfo ci) {
        MightyStrengthApproachView.teleported();
    }
}
