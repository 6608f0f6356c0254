// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.resources.ResourceLocation;

/** A kind of drawing: its name and texture; equal kinds share one buffer. */
public record RenderType(String name, ResourceLocation texture, boolean affectsCrumbling) {
	public static RenderType entityTranslucent(ResourceLocation texture) {
		return new RenderType("entity_translucent", texture, true);
	}

	public static RenderType crumbling(ResourceLocation texture) {
		return new RenderType("crumbling", texture, false);
	}

	public static RenderType endPortal() {
		return new RenderType("end_portal", null, false);
	}

	public void setupRenderState() {
		RenderSystem.setShader(new ShaderInstance(name));
		RenderSystem.setShaderTexture(0, texture);
	}

	public void clearRenderState() {
		RenderSystem.setShader(null);
		RenderSystem.setShaderTexture(0, null);
	}
}
