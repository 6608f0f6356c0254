// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
// The start example: boots the host, loads the mod, opens a world with one player (joined by the client), runs 20
// ticks of both (a client frame after each), prints what the mod registered, and stops. -Dhost.dist=server boots a
// dedicated server instead of a client with its integrated one.
package net.neoforged.fml.loading;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class HostExample {
	private HostExample() {
	}

	public static void main(String[] args) throws Exception {
		ModContainer mod = FMLLoader.load();
		System.out.println("Booted " + FMLEnvironment.dist + " with mod " + mod.getModId());
		boolean client = FMLEnvironment.dist == Dist.CLIENT;
		MinecraftServer server = client ? ClientReport.server() : new MinecraftServer(FMLLoader.registryAccess());
		ServerLevel level = server.overworld();
		for (int x = -8; x <= 8; x++) {
			for (int z = -8; z <= 8; z++) {
				level.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
			}
		}
		ServerPlayer player = new ServerPlayer(server, level);
		level.addNewPlayer(player);
		if (client) {
			ClientReport.join(server, player);
		}
		for (int tick = 0; tick < 20; tick++) {
			server.tickServer();
			if (client) {
				ClientReport.tick();
			}
		}
		System.out.println("Ran 20 ticks; the player stands at " + player.blockPosition());
		print("blocks", BuiltInRegistries.BLOCK, mod.getModId());
		print("items", BuiltInRegistries.ITEM, mod.getModId());
		print("block entity types", BuiltInRegistries.BLOCK_ENTITY_TYPE, mod.getModId());
		print("menus", BuiltInRegistries.MENU, mod.getModId());
		print("mob effects", BuiltInRegistries.MOB_EFFECT, mod.getModId());
		print("potions", BuiltInRegistries.POTION, mod.getModId());
		for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
			tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, false, level.registryAccess()));
			System.out.println("creative tab " + BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab) + " \"" + tab.getDisplayName().getString()
					+ "\" icon " + tab.getIconItem().getItem() + ": " + tab.getDisplayItems().stream()
					.map(stack -> stack.getItem().toString()).collect(Collectors.joining(", ")));
		}
		System.out.println("enchantments: " + FMLLoader.registryAccess().registryOrThrow(net.minecraft.core.registries.Registries.ENCHANTMENT)
				.keySet().stream().filter(id -> id.getNamespace().equals(mod.getModId())).map(Object::toString).sorted()
				.collect(Collectors.joining(", ")));
		System.out.println("payload channels: " + NetworkRegistry.channels());
		for (ModConfig config : mod.getConfigs()) {
			Path file = Path.of("config", config.getFileName());
			System.out.println("config " + file.toAbsolutePath() + ":\n" + Files.readString(file).strip());
		}
		System.out.println("game bus listeners: " + NeoForge.EVENT_BUS.listeners());
		System.out.println("mod bus listeners: " + ((CountingEventBus) mod.getEventBus()).listeners());
		System.out.println("event bus subscribers: " + FMLLoader.SUBSCRIBERS.stream().map(Class::getSimpleName).toList());
		if (client) {
			ClientReport.print(mod);
		}
		server.halt();
		NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
		System.out.println("Stopped");
	}

	private static void print(String what, Registry<?> registry, String namespace) {
		List<String> ids = registry.keySet().stream().filter(id -> id.getNamespace().equals(namespace)).map(Object::toString)
				.sorted().toList();
		System.out.println(what + ": " + ids);
	}

	/** What only a client registers; its own class, so a dedicated server never loads it. */
	private static final class ClientReport {
		static MinecraftServer server() {
			return new net.minecraft.client.server.IntegratedServer(FMLLoader.registryAccess());
		}

		static void join(MinecraftServer server, ServerPlayer player) {
			((net.minecraft.client.server.IntegratedServer) server).join(player);
		}

		static void tick() {
			net.minecraft.client.Minecraft.getInstance().tick();
			net.minecraft.client.Minecraft.getInstance().render(0.0F);
		}

		static void print(ModContainer mod) {
			System.out.println("menu screens: " + net.minecraft.client.gui.screens.MenuScreens.SCREENS.size()
					+ ", block entity renderers: " + net.minecraft.client.renderer.blockentity.BlockEntityRenderers.PROVIDERS.size()
					+ ", client reload listeners: " + FMLLoader.RELOAD_LISTENERS.size()
					+ ", config screen factory: " + mod.getCustomExtension(net.neoforged.neoforge.client.gui.IConfigScreenFactory.class)
					.isPresent());
			net.minecraft.client.Minecraft minecraft = net.minecraft.client.Minecraft.getInstance();
			System.out.println("client world: " + minecraft.level.getAllEntities().size() + " entities, its player at "
					+ minecraft.player.blockPosition() + "; its frames drew " + minecraft.renderBuffers().bufferSource().drawn());
			minecraft.disconnect();
		}
	}
}
