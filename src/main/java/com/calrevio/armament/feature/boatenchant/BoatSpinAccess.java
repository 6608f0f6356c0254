/*
 * Lets the riptide code end a player's boat spin through a method the player object provides.
 */
package com.calrevio.armament.feature.boatenchant;

public interface BoatSpinAccess {
    void rzerosarmament$stopBoatSpin();
}
