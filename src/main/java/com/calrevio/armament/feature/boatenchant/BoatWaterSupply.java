package com.calrevio.armament.feature.boatenchant;

import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.entity.vehicle.ChestBoat;
import net.minecraft.world.item.Items;

/** Finds the water bucket a chest boat's riptide draws on. */
public final class BoatWaterSupply {
    private BoatWaterSupply() {
    }

    /**
     * Returns the first chest slot holding a water bucket, or -1 when there is none or the boat
     * has no chest.
     */
    public static int waterBucketSlot(Boat boat) {
        if (!(boat instanceof ChestBoat chest)) {
            return -1;
        }
        for (int slot = 0; slot < chest.getContainerSize(); slot++) {
            if (chest.getItem(slot).is(Items.WATER_BUCKET)) {
                return slot;
            }
        }
        return -1;
    }
}
