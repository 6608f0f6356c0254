/*
 * Turns the local player's active visual animation into a first-person camera frame. Each begin
 * call resets the shared frame and owner, then stores the animation's camera frame only for the
 * local player, not detached and not on the win screen. handFrame reuses that stored frame for its
 * owner, and angles converts a frame rotation into yaw, pitch and roll degrees.
 */
package com.calrevio.armament.feature.mightystrength;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.WinScreen;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class MightyStrengthCamera {
  /**
   * Neutral frame with "hold" playback at 0, zero offset and identity rotation, returned whenever
   * no animation applies.
   */
  private static final Frame IDLE = new Frame(new MightyStrengthClient.Visual.Playback("hold", 0f), Vec3.ZERO, new Quaternionf());
  private static Frame current = IDLE;
  private static MightyStrengthClient.Visual owner;
  private MightyStrengthCamera() {
  }

  public record Frame(MightyStrengthClient.Visual.Playback playback, Vec3 offset, Quaternionf rotation) {
    public Vec3 worldOffset(Quaternionf baseRotation) {
      Vector3f p = new Vector3f((float) offset.x, (float) offset.y, (float) offset.z).rotate(baseRotation);
      return new Vec3(p.x, p.y, p.z);
    }

    public Matrix4f handTransform() {
      // Applies the inverse rotation, written to a new quaternion so rotation stays unchanged,
      // then the negated offset, undoing the camera frame for the hand.
      return new Matrix4f().rotation(rotation.conjugate(new Quaternionf())).translate((float) -offset.x, (float) -offset.y, (float) -offset.z);
    }
  }

  public record Angles(float yaw, float pitch, float roll) {
  }

  public static Frame begin(Entity entity, boolean detached) {
    Minecraft mc = Minecraft.getInstance();
    owner = null;
    current = IDLE;
    if (detached || mc.player == null || entity != mc.player || mc.screen instanceof WinScreen) {
      return current;
    }
    var visual = MightyStrengthClient.visual(entity.getId());
    if (visual != null) {
      owner = visual;
      current = MightyStrengthAnimation.camera(visual.playback());
    }
    return current;
  }

  static Frame handFrame(MightyStrengthClient.Visual visual) {
    return owner == visual ? current : MightyStrengthAnimation.camera(visual.playback());
  }

  static Frame current() {
    return current;
  }

  /**
   * The identity quaternion gives yaw 0, pitch 0 and roll 0, so with baseYaw 400 the result is 400
   * + wrap(-220) = 540: 180 minus yaw, kept within 180 degrees of baseYaw. Near straight up or
   * down, roll is folded into yaw.
   */
  public static Angles angles(Quaternionf rotation, float baseYaw) {
    double x = rotation.x, y = rotation.y, z = rotation.z, w = rotation.w;
    double norm = Math.sqrt(x * x + y * y + z * z + w * w);
    x /= norm;
    y /= norm;
    z /= norm;
    w /= norm;
    double r10 = 2 * (x * y + z * w), r11 = 1 - 2 * (x * x + z * z), r12 = 2 * (y * z - x * w);
    double cosine = Math.hypot(r10, r11);
    double pitch = Math.atan2(-r12, cosine), yaw, roll;
    if (cosine < 1.0e-5) {
      yaw = Math.atan2(-2 * (x * z - y * w), 1 - 2 * (y * y + z * z));
      roll = 0.0;
    } else {
      yaw = Math.atan2(2 * (x * z + y * w), 1 - 2 * (x * x + y * y));
      roll = Math.atan2(r10, r11);
    }
    return new Angles(baseYaw + Mth.wrapDegrees(180f - (float) Math.toDegrees(yaw) - baseYaw),
        Mth.clamp(-(float) Math.toDegrees(pitch), -90f, 90f), -(float) Math.toDegrees(roll));
  }
}
