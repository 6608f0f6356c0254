/*
 * Event posted once a totem use has a Result. The constructor fixes the player, stack and result,
 * and listeners read them back through the accessors. The stack is held by reference, so listeners
 * see the same ItemStack object the poster passed in.
 */
package com.calrevio.armament.api;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

/** Posted after a totem use has resolved its durability or consumption decision. */
public final class TotemUseResolvedEvent extends Event {
    private final ServerPlayer player;
    private final ItemStack stack;
    /**
     * result().preservesStack() is true for DURABILITY and AFTERGLOW retention and false only for
     * CONSUMED.
     */
    private final TotemUseContract.Result result;

    public TotemUseResolvedEvent(ServerPlayer player, ItemStack stack, TotemUseContract.Result result) {
        this.player = player;
        this.stack = stack;
        this.result = result;
    }

    public ServerPlayer player() {
        return player;
    }

    public ItemStack stack() {
        return stack;
    }

    public TotemUseContract.Result result() {
        return result;
    }
}
