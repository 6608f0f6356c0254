/*
 * For each of the pin, hold and punch clips, the right_arm bone at time 0 must differ from the
 * bone at half the paired float value, which shows that the clip loads and moves the arm.
 */
package com.calrevio.armament.feature.mightystrength;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.Map;

import com.calrevio.armament.feature.mightystrength.MightyStrengthClient.Visual.Playback;

import org.junit.jupiter.api.Test;

class MightyStrengthAnimationTest {
	@Test
	void everyClipLoadsAndMovesTheRightArm() {
		for (Map.Entry<String, Float> clip : Map.of("pin", 0.48F, "hold", 1.8F, "punch", 0.2F).entrySet()) {
			assertNotEquals(MightyStrengthAnimation.bone(new Playback(clip.getKey(), 0.0F), "right_arm"),
					MightyStrengthAnimation.bone(new Playback(clip.getKey(), clip.getValue() / 2), "right_arm"), clip.getKey());
		}
	}
}
