package com.calrevio.armament.api;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

/**
 * Posted for a player who currently has active Afterglow duration.
 *
 * <p>Carries the totem stack and the number of ticks it has been active.
 */
public final class ActiveAfterglowTickEvent extends Event {
    private final ServerPlayer player;
    private final ItemStack stack;
    private final int activeTicks;

    /**
     * The stack is stored as passed, not copied, so changes a listener makes to it reach the stack
     * the poster supplied.
     */
    public ActiveAfterglowTickEvent(ServerPlayer player, ItemStack stack, int activeTicks) {
        this.player = player;
        this.stack = stack;
        this.activeTicks = activeTicks;
    }

    public ServerPlayer player() {
        return player;
    }

    public ItemStack stack() {
        return stack;
    }

    public int activeTicks() {
        return activeTicks;
    }
}
