// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.api.distmarker;

public enum Dist {
	CLIENT, DEDICATED_SERVER
}
