/*
 * Builds the common config spec with one boolean under a lightningTrail section that controls
 * whether trail lightning may start fires, defaulting to the shared rule constant.
 */
package com.calrevio.armament.feature.lightningtrail;

import net.neoforged.neoforge.common.ModConfigSpec;

final class LightningTrailConfig {
	static final ModConfigSpec SPEC;
	static final ModConfigSpec.BooleanValue CREATES_FIRE;

	static {
		ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
		// push and pop wrap the definition, so the key is stored as lightningTrail.createsFire in
		// the TOML file.
		builder.push("lightningTrail");
		CREATES_FIRE = builder
			.comment(
				"Whether trident trail lightning may create fire blocks, ignite its source,",
				"or ignite struck targets. Disabled by default."
			)
			.define("createsFire", LightningTrailRules.CREATES_FIRE_BY_DEFAULT);
		builder.pop();
		SPEC = builder.build();
	}

	private LightningTrailConfig() {
	}
}
