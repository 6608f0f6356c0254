/*
 * Checks that `waterBucketSlot` returns -1 when a chest boat holds only an empty bucket, returns
 * the lowest-index water bucket when there are several, and returns -1 for a plain boat.
 */
package com.calrevio.armament.feature.boatenchant;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calrevio.armament.GameTest;

import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.entity.vehicle.ChestBoat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class BoatWaterSupplyTest extends GameTest {
    @Test
    void firstWaterBucketOfAChestBoatOnly() {
        ChestBoat chest = new ChestBoat(level, 0, 0, 0);
        chest.setItem(1, new ItemStack(Items.BUCKET));
        assertEquals(-1, BoatWaterSupply.waterBucketSlot(chest));
        // Slot 9 is filled before slot 4, yet the expected answer is 4, so the result depends on
        // slot index and not on insertion order.
        chest.setItem(9, new ItemStack(Items.WATER_BUCKET));
        chest.setItem(4, new ItemStack(Items.WATER_BUCKET));
        assertEquals(4, BoatWaterSupply.waterBucketSlot(chest));
        assertEquals(-1, BoatWaterSupply.waterBucketSlot(new Boat(level, 0, 0, 0)));
    }
}
