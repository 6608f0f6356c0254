// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package com.mojang.blaze3d.systems;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/** The render state the game would hand to the GPU, kept as plain fields. */
public final class RenderSystem {
	private static final ResourceLocation[] SHADER_TEXTURES = new ResourceLocation[12];
	private static ShaderInstance shader;
	private static boolean depthMask = true;
	private static boolean blend;
	private static boolean defaultBlendFunc;

	private RenderSystem() {
	}

	public static void depthMask(boolean mask) {
		depthMask = mask;
	}

	public static void enableBlend() {
		blend = true;
	}

	public static void defaultBlendFunc() {
		defaultBlendFunc = true;
	}

	public static void setShaderTexture(int unit, ResourceLocation texture) {
		SHADER_TEXTURES[unit] = texture;
	}

	public static void setShader(ShaderInstance instance) {
		shader = instance;
	}

	public static ShaderInstance getShader() {
		return shader;
	}
}
