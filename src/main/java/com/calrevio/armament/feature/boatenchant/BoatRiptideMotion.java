package com.calrevio.armament.feature.boatenchant;

/** Direction a riptiding boat is propelled in. */
public final class BoatRiptideMotion {
    public record Direction(double x, double y, double z) {}

    private BoatRiptideMotion() {
    }

    /**
     * Unit vector on the axes of BoatImpactGeometry: yaw 0 faces +Z, yaw 90 faces -X, and a
     * positive pitch points down. Example: yaw 0 and pitch 90 give (0, -1, 0).
     */
    public static Direction forward(float yaw, float pitch) {
        double yawRadians = Math.toRadians(yaw);
        double pitchRadians = Math.toRadians(pitch);
        double horizontal = Math.cos(pitchRadians);
        return new Direction(-Math.sin(yawRadians) * horizontal, -Math.sin(pitchRadians),
                Math.cos(yawRadians) * horizontal);
    }
}
