/*
 * Handles the client side of boat riptide. When the driving player of a boat with riptide presses
 * use with an empty main hand, the normal use action is cancelled and a riptide payload is sent to
 * the server. A latch, cleared on each client tick once the key is released, works with the game
 * tick of the last send to allow at most one packet per press and per tick. register() must be
 * called on the client, because it uses client-only classes.
 */
package com.calrevio.armament.feature.boatenchant;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

public final class BoatEnchantClient {
    /**
     * True while the key press that caused the last send is still held.
     */
    private static boolean useLatched;
    /**
     * Starts at Long.MIN_VALUE so that the first click can never match a real game tick.
     */
    private static long lastRiptideClick = Long.MIN_VALUE;

    private BoatEnchantClient() {}

    public static void register() {
        BoatRiptideFirstPersonEffect.register();
        NeoForge.EVENT_BUS.addListener(BoatEnchantClient::onUseKey);
        NeoForge.EVENT_BUS.addListener(BoatEnchantClient::onTick);
    }

    private static void onTick(ClientTickEvent.Post event) {
        if (!Minecraft.getInstance().options.keyUse.isDown()) {
            useLatched = false;
        }
    }

    /**
     * A null or dead player, an item in the main hand, a passenger who is not the driver, or a
     * boat with riptide level 0 all fail the check, and vanilla use then goes ahead as usual.
     */
    public static boolean handlesRiptideUse(Player player) {
        return player != null
                && player.isAlive()
                && player.getMainHandItem().isEmpty()
                && player.getVehicle() instanceof Boat boat
                && (boat.getControllingPassenger() == player &&
                ((BoatStateAccess) boat).rzerosarmament$getRiptideLevel() > 0);
    }

    private static void onUseKey(
            InputEvent.InteractionKeyMappingTriggered event) {
        Player player = Minecraft.getInstance().player;
        if (!event.isUseItem()
                || event.getHand() != InteractionHand.MAIN_HAND
                || !handlesRiptideUse(player)) {
            return;
        }
        // Cancelling stops the vanilla use action, and the arm does not swing.
        event.setCanceled(true);
        event.setSwingHand(false);
        long tick = player.level().getGameTime();
        // Example: the key is held from tick 100 to tick 103. Tick 100 sends a packet and sets the
        // latch, and ticks 101 to 103 send nothing until the key is released. If the key is
        // already up when the event fires, the latch stays clear, but the tick check still blocks
        // a second send in the same tick.
        if (!useLatched && tick != lastRiptideClick) {
            useLatched = Minecraft.getInstance().options.keyUse.isDown();
            lastRiptideClick = tick;
            PacketDistributor.sendToServer(BoatRiptidePayload.INSTANCE);
        }
    }
}
