// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client;

public class Options {
	public final KeyMapping keyUse = new KeyMapping("key.use");
	public final KeyMapping keyAttack = new KeyMapping("key.attack");
	/**
	 * Takes any value here; the game's option allows only 30 to 110.
	 */
	private final OptionInstance<Integer> fov = new OptionInstance<>(70);
	private final OptionInstance<Double> fovEffectScale = new OptionInstance<>(1.0D);
	private CameraType cameraType = CameraType.FIRST_PERSON;

	public CameraType getCameraType() {
		return cameraType;
	}

	public void setCameraType(CameraType cameraType) {
		this.cameraType = cameraType;
	}

	public OptionInstance<Integer> fov() {
		return fov;
	}

	public OptionInstance<Double> fovEffectScale() {
		return fovEffectScale;
	}
}
