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
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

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
	private int rightClickDelay;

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

	/** Draws a frame at the given fraction of the next tick, as the game loop does after its ticks. */
	public void render(float partialTick) {
		gameRenderer.render(runsNormally -> partialTick, true);
	}

	/** Closes the open screen and opens the given one (none when null) at the window's GUI size. */
	public void setScreen(Screen screen) {
		if (this.screen != null) this.screen.removed();
		this.screen = screen;
		if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
	}

	/** One client tick: the open screen ticks, or with none open the keys act; then the world's entities tick, then ClientTickEvent.Post. */
	public void tick() {
		if (rightClickDelay > 0) rightClickDelay--;
		if (screen != null) screen.tick();
		if (player != null && screen == null) handleKeybinds();
		if (level != null) level.tickEntities();
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
	}

	/** Each press acts once; a held use key acts again every 4 ticks, a held attack key goes on attacking. */
	private void handleKeybinds() {
		boolean attacked = false;
		while (options.keyAttack.consumeClick()) attacked |= startAttack();
		while (options.keyUse.consumeClick()) startUseItem();
		if (options.keyUse.isDown() && rightClickDelay == 0 && !player.isUsingItem()) startUseItem();
		continueAttack(!attacked && options.keyAttack.isDown());
	}

	/** The attack key's press; true when it started breaking a block, which the stand-in leaves to continueAttack. */
	private boolean startAttack() {
		NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(options.keyAttack, InteractionHand.MAIN_HAND));
		return false;
	}

	/** The use key's press: InteractionKeyMappingTriggered for each hand in turn, until one is cancelled. */
	private void startUseItem() {
		rightClickDelay = 4;
		for (InteractionHand hand : InteractionHand.values()) {
			if (NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(options.keyUse, hand)).isCanceled()) return;
		}
	}

	/** The attack key held: the block looked at within reach goes on breaking through the game mode; else the breaking stops. */
	private void continueAttack(boolean leftClick) {
		if (!leftClick) {
			gameMode.stopDestroyBlock();
			return;
		}
		Vec3 eye = player.getEyePosition();
		BlockHitResult hit = level.clip(new ClipContext(eye, eye.add(player.getLookAngle().scale(player.blockInteractionRange())),
				ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
		if (hit.getType() == HitResult.Type.BLOCK) gameMode.continueDestroyBlock(hit.getBlockPos());
		else gameMode.stopDestroyBlock();
	}

	/** Leaves the world: ClientPlayerNetworkEvent.LoggingOut, then the world and player are dropped. */
	public void disconnect() {
		if (player != null) NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
		level = null;
		player = null;
		gameMode = null;
		cameraEntity = null;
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
