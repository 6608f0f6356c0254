// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

/** The translations in use; empty until a language file is loaded into it. */
public final class Language {
	private static final Map<String, String> TRANSLATIONS = new HashMap<>();

	private Language() {}

	public static void inject(Map<String, String> translations) { TRANSLATIONS.putAll(translations); }

	public static boolean has(String key) { return TRANSLATIONS.containsKey(key); }

	public static String getOrDefault(String key) { return TRANSLATIONS.getOrDefault(key, key); }
}
