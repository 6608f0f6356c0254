// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

/** The boolean game rules the mod and the stand-in read, each starting at its vanilla default. */
public class GameRules {
	public static final Key<BooleanValue> RULE_DOENTITYDROPS = new Key<>("doEntityDrops", true);
	public static final Key<BooleanValue> RULE_DOMOBLOOT = new Key<>("doMobLoot", true);
	public static final Key<BooleanValue> RULE_DOBLOCKDROPS = new Key<>("doTileDrops", true);
	public static final Key<BooleanValue> RULE_DOFIRETICK = new Key<>("doFireTick", true);
	public static final Key<BooleanValue> RULE_MOBGRIEFING = new Key<>("mobGriefing", true);

	private final Map<Key<BooleanValue>, BooleanValue> rules = new HashMap<>();

	public BooleanValue getRule(Key<BooleanValue> key) {
		return rules.computeIfAbsent(key, k -> new BooleanValue(k.defaultValue));
	}

	public boolean getBoolean(Key<BooleanValue> key) {
		return getRule(key).get();
	}

	public static final class Key<T> {
		private final String id;
		private final boolean defaultValue;

		private Key(String id, boolean defaultValue) {
			this.id = id;
			this.defaultValue = defaultValue;
		}

		@Override
		public String toString() {
			return id;
		}
	}

	public static final class BooleanValue {
		private boolean value;

		private BooleanValue(boolean value) {
			this.value = value;
		}

		public boolean get() {
			return value;
		}

		/**
		 * Only stores the value; vanilla's setter also takes the server and runs the rule's change
		 * callback, which this stub lacks.
		 */
		public void set(boolean value) {
			this.value = value;
		}
	}
}
