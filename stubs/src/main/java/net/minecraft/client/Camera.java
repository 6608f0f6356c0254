// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The view of a frame: the entity's interpolated eye and look, and in third person pulled back 4
 * blocks (turned round first when mirrored). The rotation maps the view's -z onto the look.
 */
public class Camera {
	private static final float DETACHED_DISTANCE = 4.0F;
	private final Quaternionf rotation = new Quaternionf();
	private final Vector3f forwards = new Vector3f(0.0F, 0.0F, -1.0F);
	private final Vector3f up = new Vector3f(0.0F, 1.0F, 0.0F);
	private final Vector3f left = new Vector3f(-1.0F, 0.0F, 0.0F);
	private Vec3 position = Vec3.ZERO;
	private Entity entity;
	private float xRot;
	private float yRot;
	private float roll;

	public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
		this.entity = entity;
		setRotation(entity.getViewYRot(partialTick), entity.getViewXRot(partialTick), 0.0F);
		setPosition(Mth.lerp(partialTick, entity.xo, entity.getX()),
				Mth.lerp(partialTick, entity.yo, entity.getY()) + entity.getEyeHeight(),
				Mth.lerp(partialTick, entity.zo, entity.getZ()));
		if (detached) {
			if (thirdPersonReverse) setRotation(yRot + 180.0F, -xRot, 0.0F);
			// The level argument is never used: the camera always backs off the full 4 blocks,
			// whereas Minecraft shortens that distance so the camera stops in front of any block
			// in the way.
			move(-DETACHED_DISTANCE, 0.0F, 0.0F);
		}
	}

	protected void move(float forwardsDistance, float upDistance, float leftDistance) {
		Vector3f offset = new Vector3f(forwards).mul(forwardsDistance)
				.add(new Vector3f(up).mul(upDistance)).add(new Vector3f(left).mul(leftDistance));
		setPosition(position.add(offset.x, offset.y, offset.z));
	}

	protected void setRotation(float yRot, float xRot, float roll) {
		this.yRot = yRot;
		this.xRot = xRot;
		this.roll = roll;
		rotation.rotationYXZ((float) Math.toRadians(180.0F - yRot), (float) Math.toRadians(-xRot), (float) Math.toRadians(-roll));
		forwards.set(0.0F, 0.0F, -1.0F).rotate(rotation);
		up.set(0.0F, 1.0F, 0.0F).rotate(rotation);
		left.set(-1.0F, 0.0F, 0.0F).rotate(rotation);
	}

	/** The angles the frame settled on after ViewportEvent.ComputeCameraAngles. */
	public void setAnglesInternal(float yRot, float xRot, float roll) {
		setRotation(yRot, xRot, roll);
	}

	protected void setPosition(double x, double y, double z) {
		setPosition(new Vec3(x, y, z));
	}

	protected void setPosition(Vec3 position) {
		this.position = position;
	}

	public Vec3 getPosition() {
		return position;
	}

	public Quaternionf rotation() {
		return rotation;
	}

	public float getXRot() {
		return xRot;
	}

	public float getYRot() {
		return yRot;
	}

	public float getRoll() {
		return roll;
	}

	public Entity getEntity() {
		return entity;
	}
}
