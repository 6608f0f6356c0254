// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** A config's layout and values, read from and written to a plain TOML file (sections, comments, booleans). */
public final class ModConfigSpec {
	private final Map<String, BooleanValue> values;
	private Path file;

	private ModConfigSpec(Map<String, BooleanValue> values) {
		this.values = values;
	}

	/** Reads the file (a missing file or a bad value keeps the default), then writes it back complete. */
	public void load(Path file) {
		// NeoForge reads and writes config files itself through NightConfig, while this stub reads
		// only [section] headers and key = true/false lines and passes over every other line.
		this.file = file;
		if (Files.exists(file)) {
			String section = "";
			try {
				for (String line : Files.readAllLines(file)) {
					line = line.strip();
					int eq = line.indexOf('=');
					if (line.startsWith("[") && line.endsWith("]")) {
						section = line.substring(1, line.length() - 1).strip() + ".";
					} else if (!line.startsWith("#") && eq > 0) {
						BooleanValue value = values.get(section + line.substring(0, eq).strip());
						String text = line.substring(eq + 1).strip();
						if (value != null && (text.equals("true") || text.equals("false"))) {
							value.value = Boolean.parseBoolean(text);
						}
					}
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		save();
	}

	public void save() {
		if (file == null) {
			throw new IllegalStateException("The config was never loaded from its file");
		}
		StringBuilder out = new StringBuilder();
		String section = "";
		for (Map.Entry<String, BooleanValue> entry : values.entrySet()) {
			int dot = entry.getKey().lastIndexOf('.');
			String valueSection = dot < 0 ? "" : entry.getKey().substring(0, dot);
			if (!valueSection.equals(section)) {
				section = valueSection;
				out.append('\n').append('[').append(section).append("]\n");
			}
			for (String comment : entry.getValue().comment) {
				out.append("\t#").append(comment).append('\n');
			}
			out.append('\t').append(entry.getKey().substring(dot + 1)).append(" = ").append(entry.getValue().value).append('\n');
		}
		try {
			Files.createDirectories(file.toAbsolutePath().getParent());
			Files.writeString(file, out.toString().stripLeading());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static final class Builder {
		private final Map<String, BooleanValue> values = new LinkedHashMap<>();
		private final Deque<String> path = new ArrayDeque<>();
		private String[] comment = new String[0];

		public Builder push(String name) {
			path.addLast(name);
			return this;
		}

		public Builder pop() {
			path.removeLast();
			return this;
		}

		/** The comment goes to the next value defined. */
		public Builder comment(String... comment) {
			this.comment = comment;
			return this;
		}

		/**
		 * Only boolean entries exist here, while NeoForge's builder also defines ints, doubles,
		 * enums, lists and other kinds of value.
		 */
		public BooleanValue define(String name, boolean defaultValue) {
			List<String> key = new ArrayList<>(path);
			key.add(name);
			BooleanValue value = new BooleanValue(defaultValue, comment);
			values.put(String.join(".", key), value);
			comment = new String[0];
			return value;
		}

		public ModConfigSpec build() {
			return new ModConfigSpec(new LinkedHashMap<>(values));
		}
	}

	/** Holds the default until the file is read. */
	public static final class BooleanValue implements BooleanSupplier {
		private final String[] comment;
		private boolean value;

		private BooleanValue(boolean value, String[] comment) {
			this.value = value;
			this.comment = comment;
		}

		public Boolean get() {
			return value;
		}

		@Override
		public boolean getAsBoolean() {
			return value;
		}

		public void set(Boolean value) {
			this.value = value;
		}
	}
}
