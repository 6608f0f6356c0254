// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;

/** The client: its renderers, the world and player it shows (set when a world is joined) and the open screen. */
public class Minecraft {
	private static Minecraft instance;
	public final Options options = new Options();
	public final Font font = new Font();
	public final GameRenderer gameRenderer = new GameRenderer();
	public final LevelRenderer levelRenderer = new LevelRenderer();
	public final ParticleEngine particleEngine = new ParticleEngine();
	public LocalPlayer player;
	public ClientLevel level;
	public MultiPlayerGameMode gameMode;
	public Screen screen;
	private final Window window = new Window(854, 480, 2);
	private final RenderBuffers renderBuffers = new RenderBuffers();
	private final EntityModelSet entityModels = new EntityModelSet();
	private final ItemRenderer itemRenderer = new ItemRenderer();
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
	private final BlockEntityRenderDispatcher blockEntityRenderDispatcher =
			new BlockEntityRenderDispatcher(new BlockEntityRendererProvider.Context(itemRenderer));
	private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
	private final ResourceManager resourceManager;
	private Entity cameraEntity;

	public Minecraft(ResourceManager resourceManager) {
		this.resourceManager = resourceManager;
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public Window getWindow() {
		return window;
	}

	/** Closes the open screen and opens the given one (none when null) at the window's GUI size. */
	public void setScreen(Screen screen) {
		if (this.screen != null) this.screen.removed();
		this.screen = screen;
		if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
	}

	public Entity getCameraEntity() {
		return cameraEntity;
	}

	public void setCameraEntity(Entity entity) {
		cameraEntity = entity;
	}

	public ClientPacketListener getConnection() {
		return player == null ? null : player.connection;
	}

	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	public RenderBuffers renderBuffers() {
		return renderBuffers;
	}

	public EntityModelSet getEntityModels() {
		return entityModels;
	}

	public ItemRenderer getItemRenderer() {
		return itemRenderer;
	}

	public EntityRenderDispatcher getEntityRenderDispatcher() {
		return entityRenderDispatcher;
	}

	public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
		return blockEntityRenderDispatcher;
	}

	public BlockRenderDispatcher getBlockRenderer() {
		return blockRenderer;
	}
}
