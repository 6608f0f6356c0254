package com.calrevio.armament.api;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** Server-side service for totem use and duration behavior. */
public interface TotemUseService {
    /**
     * The mode says whether the vanilla path shrinks the stack or consumption is handled here.
     */
    TotemUseContract.Result use(ServerPlayer player, ItemStack stack, TotemUseContract.ConsumptionMode mode);

    /** Synchronizes the stack's totem state within the given level. */
    void synchronize(ServerLevel level, ItemStack stack);
}
