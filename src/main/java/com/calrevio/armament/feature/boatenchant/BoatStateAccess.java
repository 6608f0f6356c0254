/*
 * Exposes per-boat submarine and riptide state, read and written by casting a Boat to this
 * interface. Riptide ticks above zero mean a riptide is running.
 */
package com.calrevio.armament.feature.boatenchant;

public interface BoatStateAccess {
    boolean rzerosarmament$isSubmarine();
    void rzerosarmament$setSubmarine(boolean submersible);
    boolean rzerosarmament$isSubmarineLookSteering();
    void rzerosarmament$setSubmarineLookSteering(boolean lookSteering);
    int rzerosarmament$getRiptideTicks();
    void rzerosarmament$setRiptideTicks(int ticks);
    int rzerosarmament$getRiptideLevel();
    void rzerosarmament$setRiptideLevel(int level);
}
