/*
 * Reads keyframed clips once from a bundled JSON resource and samples them at a playback's clip
 * and time to pose a player model and a camera. Each bone's matrix comes from its rotation and
 * position channels around a fixed pivot. The head and arms are chained onto the body, while the
 * legs stand alone. apply writes the resulting translations and Euler angles into the six main
 * parts and copies them onto the overlay layers. reset restores all twelve parts to their default
 * pose.
 */
package com.calrevio.armament.feature.mightystrength;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class MightyStrengthAnimation {
	/**
	 * Loaded during class initialisation, so a missing resource or a read error makes the class
	 * fail to initialise.
	 */
	private static final JsonObject CLIPS = load();

	private MightyStrengthAnimation() {
	}

	private static JsonObject load() {
		try (InputStream stream = MightyStrengthAnimation.class.getResourceAsStream("/assets/rzerosarmament/animations/mighty_strength.json")) {
			if (stream == null) {
				throw new IllegalStateException("Missing mighty strength animation");
			}

			return JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	/**
	 * Each key is an array of time, x, y and z, taken in ascending time order. A missing bone or
	 * channel yields a zero vector. Between two keys the value is interpolated linearly, and past
	 * the last key it holds the last value. For example, keys (0: 0,0,0) and (10: 10,0,0) sampled
	 * at time 5 give alpha 0.5 and (5,0,0).
	 */
	private static Vector3f sample(String clip, String bone, String channel, float time) {
		JsonObject channels = CLIPS.getAsJsonObject(clip).getAsJsonObject("bones").getAsJsonObject(bone);
		if (channels == null || !channels.has(channel)) {
			return new Vector3f();
		}

		JsonArray keys = channels.getAsJsonArray(channel);
		JsonArray last = keys.get(0).getAsJsonArray();
		for (int i = 1; i < keys.size(); i++) {
			JsonArray next = keys.get(i).getAsJsonArray();
			if (next.get(0).getAsFloat() >= time) {
				// The clamp keeps a time before the first key on that key's value.
				float alpha = org.joml.Math.clamp(0.0F, 1.0F, (time - last.get(0).getAsFloat()) / (next.get(0).getAsFloat() - last.get(0).getAsFloat()));
				return value(last).lerp(value(next), alpha);
			}
			last = next;
		}
		return value(last);
	}

	private static Vector3f value(JsonArray key) {
		return new Vector3f(key.get(1).getAsFloat(), key.get(2).getAsFloat(), key.get(3).getAsFloat());
	}

	private static Matrix4f transform(MightyStrengthClient.Visual.Playback playback, String bone, Vector3f origin) {
		String clip = playback.clip();
		float time = playback.time();
		// Rotations are stored in degrees and converted to radians. Positions are offsets from the
		// bone's pivot, in model units.
		Vector3f r = sample(clip, bone, "rotation", time).mul((float) (Math.PI / 180.0));
		Vector3f p = sample(clip, bone, "position", time).add(origin);
		// Translating first and then rotating Z, Y, X makes the bone turn about its pivot.
		return new Matrix4f().translation(p).rotateZYX(r.z, r.y, r.x);
	}

	public static Matrix4f bone(MightyStrengthClient.Visual v, String name) {
		return bone(v.playback(), name);
	}

	/**
	 * The head and arm matrices are multiplied onto the body matrix, so they follow its motion.
	 * Any other name returns the identity matrix.
	 */
	public static Matrix4f bone(MightyStrengthClient.Visual.Playback playback, String name) {
		Matrix4f body = transform(playback, "body", new Vector3f(0, 12, 0));
		return switch (name) {
			case "body" -> body;
			case "head" -> body.mul(transform(playback, name, new Vector3f(0, 12, 0)));
			case "left_arm" -> body.mul(transform(playback, name, new Vector3f(5, 10, 0)));
			case "right_arm" -> body.mul(transform(playback, name, new Vector3f(-5, 10, 0)));
			case "left_leg" -> transform(playback, name, new Vector3f(2, 12, 0));
			case "right_leg" -> transform(playback, name, new Vector3f(-2, 12, 0));
			default -> new Matrix4f();
		};
	}

	static MightyStrengthCamera.Frame camera(MightyStrengthClient.Visual.Playback playback) {
		// Camera positions are stored in model units and scaled by 1/16 into blocks.
		Vector3f p = sample(playback.clip(), "camera", "position", playback.time()).mul(1.0F / 16.0F);
		Vector3f r = sample(playback.clip(), "camera", "rotation", playback.time()).mul((float) (Math.PI / 180.0));
		return new MightyStrengthCamera.Frame(
				playback,
				new Vec3(p.x, p.y, p.z),
				new Quaternionf().rotateZYX(r.z, r.y, r.x)
		);
	}

	public static void reset(PlayerModel<?> model) {
		for (ModelPart part : new ModelPart[] {model.head, model.hat, model.body, model.leftArm, model.rightArm, model.leftLeg, model.rightLeg,
				model.leftSleeve, model.rightSleeve, model.jacket, model.leftPants, model.rightPants}) {
			part.resetPose();
		}
	}

	public static void apply(PlayerModel<?> model, LivingEntity player) {
		MightyStrengthClient.Visual v = MightyStrengthClient.visual(player.getId());
		if (v == null) {
			return;
		}

		set(model.body, bone(v, "body").translate(0, 12, 0));
		set(model.head, bone(v, "head"));
		set(model.leftArm, bone(v, "left_arm"));
		set(model.rightArm, bone(v, "right_arm"));
		set(model.leftLeg, bone(v, "left_leg"));
		set(model.rightLeg, bone(v, "right_leg"));
		// The overlay layers copy parts that are already posed, so these calls must follow the set
		// calls.
		model.hat.copyFrom(model.head);
		model.jacket.copyFrom(model.body);
		model.leftSleeve.copyFrom(model.leftArm);
		model.rightSleeve.copyFrom(model.rightArm);
		model.leftPants.copyFrom(model.leftLeg);
		model.rightPants.copyFrom(model.rightLeg);
	}

	/**
	 * Converts from the animation's upward Y into the model's Y, which counts down from 24. For
	 * example, a translation y of 12 gives a position y of 12. The X and Z angles are negated to
	 * match the flipped axis.
	 */
	private static void set(ModelPart part, Matrix4f matrix) {
		Vector3f p = matrix.getTranslation(new Vector3f());
		part.setPos(p.x, 24.0F - p.y, p.z);
		Vector3f e = matrix.getUnnormalizedRotation(new Quaternionf()).getEulerAnglesZYX(new Vector3f());
		part.setRotation(-e.x, e.y, -e.z);
	}
}
