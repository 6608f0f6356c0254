/*
 * Tests whether a boat's hitbox, turned to a yaw and an optional pitch, overlaps a target box.
 * Both axis-aligned boxes are projected onto the boat's forward, side and up axes, with
 * half-extents taken from radius(), and the offset between the centres is compared with the summed
 * extents. Compared with a plain overlap, the test reaches one block further ahead of the boat and
 * 0.4 further to each side. forward() gives the level heading that ramming uses for knockback.
 */
package com.calrevio.armament.feature.boatenchant;

/** Orientation-aware hit test used by boat ramming. */
public final class BoatImpactGeometry {
    public record Box(double minX, double minY, double minZ, double maxX,
            double maxY, double maxZ) {
        double centerX() { return (minX + maxX) / 2.0; }
        double centerY() { return (minY + maxY) / 2.0; }
        double centerZ() { return (minZ + maxZ) / 2.0; }
        double width() { return maxX - minX; }
        double height() { return maxY - minY; }
        double depth() { return maxZ - minZ; }
    }

    public record Direction(double x, double z) {}

    private BoatImpactGeometry() {}

    /**
     * Level variant: the pitch is zero, so the up axis is plain world Y.
     */
    public static boolean hits(Box boat, Box target, float yaw) {
        return hits(boat, target, yaw, 0.0F);
    }

    /** Tests the boat and target in the boat's rotating local space. */
    public static boolean hits(Box boat, Box target, float yaw,
            float pitch) {
        double yawRadians = Math.toRadians(yaw);
        double pitchRadians = Math.toRadians(pitch);
        double sineYaw = Math.sin(yawRadians);
        double cosineYaw = Math.cos(yawRadians);
        double sinePitch = Math.sin(pitchRadians);
        double cosinePitch = Math.cos(pitchRadians);

        // Yaw 0 faces +Z. For yaw 90, forward is (-1, 0, 0) and side is (0, 0, 1). A positive
        // pitch tilts forward downward.
        double forwardX = -sineYaw * cosinePitch;
        double forwardY = -sinePitch;
        double forwardZ = cosineYaw * cosinePitch;
        // The side axis has no vertical part, so pitch never changes the lateral reach.
        double sideX = cosineYaw;
        double sideZ = sineYaw;
        double upX = -sineYaw * sinePitch;
        double upY = cosinePitch;
        double upZ = cosineYaw * sinePitch;

        double dx = target.centerX() - boat.centerX();
        double dy = target.centerY() - boat.centerY();
        double dz = target.centerZ() - boat.centerZ();

        double front = radius(boat, forwardX, forwardY, forwardZ);
        double side = radius(boat, sideX, 0.0, sideZ);
        double up = radius(boat, upX, upY, upZ);
        double targetFront = radius(target, forwardX, forwardY, forwardZ);
        double targetSide = radius(target, sideX, 0.0, sideZ);
        double targetUp = radius(target, upX, upY, upZ);

        double forward = dx * forwardX + dy * forwardY + dz * forwardZ;
        double lateral = dx * sideX + dz * sideZ;
        double vertical = dx * upX + dy * upY + dz * upZ;

        // Example: a level boat at yaw 0 with a box 1.4 deep and a target 0.6 deep gives front 0.7
        // and targetFront 0.3. The target then counts as hit when its centre lies between 1.0
        // behind and 2.0 ahead of the boat's centre along forward. The extra 1.0 extends only the
        // front edge.
        return forward + targetFront >= -front
                && forward - targetFront <= front + 1.0D
                && Math.abs(lateral) <= side + 0.4D + targetSide
                && Math.abs(vertical) <= up + targetUp;
    }

    /**
     * Returns half the length of the box's shadow on a unit axis. For example, the axis (0, 0, 1)
     * gives depth / 2.
     */
    private static double radius(Box box, double x, double y, double z) {
        return (Math.abs(x) * box.width()
                + Math.abs(y) * box.height()
                + Math.abs(z) * box.depth()) / 2.0;
    }

    /**
     * Returns the same horizontal heading as the forward axis in hits() with zero pitch.
     */
    public static Direction forward(float yaw) {
        double radians = Math.toRadians(yaw);
        return new Direction(-Math.sin(radians), Math.cos(radians));
    }
}
