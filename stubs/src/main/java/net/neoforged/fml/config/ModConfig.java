// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.fml.config;

import java.nio.file.Path;

import net.neoforged.neoforge.common.ModConfigSpec;

/** A config a mod registered: its spec and the file name it lives under in the config folder. */
public final class ModConfig {
	private final Type type;
	private final ModConfigSpec spec;
	private final String fileName;

	public ModConfig(Type type, ModConfigSpec spec, String fileName) {
		this.type = type;
		this.spec = spec;
		this.fileName = fileName;
	}

	public Type getType() {
		return type;
	}

	public String getFileName() {
		return fileName;
	}

	/** Reads the file from the config folder (creating it with defaults when missing). */
	public void load(Path configDir) {
		spec.load(configDir.resolve(fileName));
	}

	public enum Type {
		COMMON, CLIENT, SERVER
	}
}
