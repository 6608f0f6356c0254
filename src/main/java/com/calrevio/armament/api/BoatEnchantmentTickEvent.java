/*
 * Carries a boat, its enchanted item and the optional riptide rider to listeners once per server
 * tick, before ramming runs.
 */
package com.calrevio.armament.api;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

import org.jetbrains.annotations.Nullable;

/** Fired each server tick for a boat, before ramming is processed. */
public final class BoatEnchantmentTickEvent extends Event {
    private final Boat boat;
    private final ItemStack item;
    private final ServerPlayer riptideUser;

    public BoatEnchantmentTickEvent(Boat boat, ItemStack item,
            @Nullable ServerPlayer riptideUser) {
        this.boat = boat;
        // The stack is copied here and again in item(), so neither the caller nor any listener can
        // change the stack held by the event.
        this.item = item.copy();
        this.riptideUser = riptideUser;
    }

    public Boat boat() { return boat; }
    public ItemStack item() { return item.copy(); }
    public @Nullable ServerPlayer riptideUser() { return riptideUser; }
}
