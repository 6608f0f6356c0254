// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** The physical side; the same system property host.dist the Mixin agent reads ("server" or "client"). */
public final class FMLEnvironment {
	public static Dist dist = "server".equals(System.getProperty("host.dist", "client")) ? Dist.DEDICATED_SERVER : Dist.CLIENT;

	private FMLEnvironment() {
	}
}
