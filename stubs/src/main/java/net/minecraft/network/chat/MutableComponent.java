// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** The one Component implementation. getString resolves translations through Language. */
public final class MutableComponent implements Component {
	private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s");
	private final String text;
	private final boolean translatable;
	private final List<Object> args;
	private final List<ChatFormatting> style = new ArrayList<>();
	private final List<Component> siblings = new ArrayList<>();

	MutableComponent(String text, boolean translatable, List<Object> args) {
		this.text = text;
		this.translatable = translatable;
		this.args = List.copyOf(args);
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent append(String literal) { return append(Component.literal(literal)); }

	public MutableComponent withStyle(ChatFormatting... formats) {
		style.addAll(List.of(formats));
		return this;
	}

	@Override public MutableComponent copy() {
		MutableComponent copy = new MutableComponent(text, translatable, args);
		copy.style.addAll(style);
		copy.siblings.addAll(siblings);
		return copy;
	}

	@Override public String getString() {
		StringBuilder out = new StringBuilder(translatable ? translate() : text);
		siblings.forEach(s -> out.append(s.getString()));
		return out.toString();
	}

	private String translate() {
		if (!Language.has(text)) return text;
		// Only %s and %n$s are replaced, so %% stays two percent signs, whereas vanilla turns it
		// into one.
		Matcher matcher = ARG.matcher(Language.getOrDefault(text));
		StringBuilder out = new StringBuilder();
		int next = 0;
		while (matcher.find()) {
			int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
			Object arg = index < args.size() ? args.get(index) : "";
			matcher.appendReplacement(out, Matcher.quoteReplacement(arg instanceof Component c ? c.getString() : String.valueOf(arg)));
		}
		return matcher.appendTail(out).toString();
	}

	@Override public boolean equals(Object o) {
		return o instanceof MutableComponent c && c.translatable == translatable && c.text.equals(text)
				&& c.args.equals(args) && c.style.equals(style) && c.siblings.equals(siblings);
	}

	@Override public int hashCode() { return Objects.hash(text, translatable, args, style, siblings); }

	@Override public String toString() { return (translatable ? "translation{" : "literal{") + text + args + style + siblings + "}"; }
}
