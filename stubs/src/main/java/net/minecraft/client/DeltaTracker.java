// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client;

/** How far the current frame is into the next game tick. */
@FunctionalInterface
public interface DeltaTracker {
	float getGameTimeDeltaPartialTick(boolean runsNormally);
}
