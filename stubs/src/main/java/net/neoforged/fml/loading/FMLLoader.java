// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
// Loads the mod as FML does: finds it through META-INF/neoforge.mods.toml, constructs it, posts the registration events.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class FMLLoader {
	private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
	private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";
	/** The client's resource reload listeners, from RegisterClientReloadListenersEvent. */
	public static final List<PreparableReloadListener> RELOAD_LISTENERS = new ArrayList<>();
	/** The @EventBusSubscriber classes registered for this dist. */
	public static final List<Class<?>> SUBSCRIBERS = new ArrayList<>();
	private static ModContainer container;
	private static Object mod;
	private static RegistryAccess registryAccess;

	private FMLLoader() {
	}

	/** Loads the mod once for FMLEnvironment.dist; later calls answer the same container. */
	public static synchronized ModContainer load() {
		if (container != null) {
			return container;
		}
		BuiltInRegistries.bootStrap();
		Dist dist = FMLEnvironment.dist;
		try {
			URL toml = FMLLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
			String text = new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8);
			// Only the first [[mods]] entry is read, and only when modId is its first key; FML
			// parses the file as TOML and loads every listed mod.
			Matcher id = Pattern.compile("\\[\\[mods]]\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(text);
			if (!id.find()) {
				throw new IllegalStateException("No [[mods]] modId in " + toml);
			}
			String modId = id.group(1);
			Map<String, Scan> classes = scan(root(toml, "META-INF/neoforge.mods.toml"));
			IEventBus modBus = new CountingEventBus(BusBuilder.builder().markerType(IModBusEvent.class).build());
			container = new ModContainer(modId, modBus);
			String modClass = classes.entrySet().stream().filter(e -> modId.equals(e.getValue().modId)).map(Map.Entry::getKey)
					.findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class"));
			// Only a public constructor taking (IEventBus, ModContainer) in that order is
			// accepted; FML also takes a no-argument constructor or other orders and mixes of
			// these with Dist.
			mod = Class.forName(modClass).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
			for (Map.Entry<String, Scan> entry : classes.entrySet()) {
				Scan scan = entry.getValue();
				// The annotation's modid is not read, so every subscriber class found for this
				// dist is registered; FML registers only those belonging to the mod being loaded.
				if (scan.subscriber && (scan.dists.isEmpty() || scan.dists.contains(dist.name()))) {
					subscribe(Class.forName(entry.getKey()), modBus);
				}
			}
			Path configDir = Files.createDirectories(Path.of("config"));
			// Every registered config, SERVER ones included, is read once from ./config here;
			// NeoForge loads SERVER configs for each world from its serverconfig folder when a
			// server starts.
			for (ModConfig config : container.getConfigs()) {
				config.load(configDir);
			}
			for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
				modBus.post(new RegisterEvent(registry));
			}
			modBus.post(new RegisterPayloadHandlersEvent());
			if (dist == Dist.CLIENT) {
				Client.register(modBus);
			}
			registryAccess = loadData();
			return container;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The registries of the loaded data packs (enchantments, tags), falling back to the built-in ones. */
	public static RegistryAccess registryAccess() {
		load();
		return registryAccess;
	}

	/** The constructed @Mod instance. */
	public static Object mod() {
		load();
		return mod;
	}

	private static void subscribe(Class<?> type, IEventBus modBus) {
		SUBSCRIBERS.add(type);
		IEventBus bus = type.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS;
		for (Method method : type.getDeclaredMethods()) {
			SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
			if (subscribe == null) {
				continue;
			}
			@SuppressWarnings("unchecked")
			Class<Event> event = (Class<Event>) method.getParameterTypes()[0];
			method.setAccessible(true);
			bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), event, e -> {
				try {
					method.invoke(null, e);
				} catch (ReflectiveOperationException ex) {
					throw new IllegalStateException(ex);
				}
			});
		}
	}

	/**
	 * The client's registration events, then its language: every assets/<namespace>/lang/en_us.json on the class path.
	 * A class of its own, so that a dedicated server never loads them.
	 */
	private static final class Client {
		static void register(IEventBus modBus) throws IOException {
			modBus.post(new RegisterMenuScreensEvent(MenuScreens.SCREENS));
			modBus.post(new EntityRenderersEvent.RegisterRenderers(BlockEntityRenderers.PROVIDERS));
			modBus.post(new RegisterClientReloadListenersEvent(RELOAD_LISTENERS));
			for (Map.Entry<ResourceLocation, JsonObject> lang : json("assets", "lang").entrySet()) {
				// Only en_us is injected, whatever language is chosen; the game reads the chosen
				// language from resource packs on top of en_us.
				if (lang.getKey().getPath().equals("en_us")) {
					Map<String, String> translations = new HashMap<>();
					lang.getValue().entrySet().forEach(e -> translations.put(e.getKey(), e.getValue().getAsString()));
					Language.inject(translations);
				}
			}
		}
	}

	private record Scan(String modId, boolean subscriber, Set<String> dists) {
	}

	/** The annotations of every class under the root, read with ASM without loading the classes. */
	private static Map<String, Scan> scan(Path root) throws IOException {
		Map<String, Scan> found = new LinkedHashMap<>();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
				String[] modId = new String[1];
				boolean[] subscriber = new boolean[1];
				Set<String> dists = new LinkedHashSet<>();
				try (InputStream in = Files.newInputStream(file)) {
					new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
						@Override
						public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
							if (MOD.equals(descriptor)) {
								return new AnnotationVisitor(Opcodes.ASM9) {
									@Override
									public void visit(String name, Object value) {
										modId[0] = (String) value;
									}
								};
							}
							if (!SUBSCRIBER.equals(descriptor)) {
								return null;
							}
							subscriber[0] = true;
							return new AnnotationVisitor(Opcodes.ASM9) {
								@Override
								public AnnotationVisitor visitArray(String name) {
									return "value".equals(name) ? new AnnotationVisitor(Opcodes.ASM9) {
										@Override
										public void visitEnum(String n, String descriptor, String value) {
											dists.add(value);
										}
									} : null;
								}
							};
						}
					}, ClassReader.SKIP_CODE);
				}
				if (modId[0] != null || subscriber[0]) {
					String name = root.relativize(file).toString().replace('/', '.');
					found.put(name.substring(0, name.length() - ".class".length()), new Scan(modId[0], subscriber[0], dists));
				}
			}
		}
		return found;
	}

	/** The folder or jar that holds the resource. */
	private static Path root(URL url, String resource) throws IOException {
		try {
			if ("jar".equals(url.getProtocol())) {
				URI uri = url.toURI();
				FileSystem jar;
				try {
					jar = FileSystems.newFileSystem(uri, Map.of());
				} catch (java.nio.file.FileSystemAlreadyExistsException e) {
					jar = FileSystems.getFileSystem(uri);
				}
				return jar.getPath("/");
			}
			Path path = Path.of(url.toURI());
			for (String ignored : resource.split("/")) {
				path = path.getParent();
			}
			return path;
		} catch (java.net.URISyntaxException e) {
			throw new IOException(e);
		}
	}

	/** Every <folder>/<namespace>/<kind>/...json on the class path (folder data or assets), by id. */
	private static Map<ResourceLocation, JsonObject> json(String folder, String kind) throws IOException {
		Map<ResourceLocation, JsonObject> found = new LinkedHashMap<>();
		for (URL url : Collections.list(FMLLoader.class.getClassLoader().getResources(folder))) {
			Path data = root(url, folder).resolve(folder);
			try (Stream<Path> namespaces = Files.list(data)) {
				for (Path namespace : namespaces.sorted().toList()) {
					Path dir = namespace.resolve(kind);
					if (!Files.isDirectory(dir)) {
						continue;
					}
					try (Stream<Path> files = Files.walk(dir)) {
						for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
							String path = dir.relativize(file).toString().replace('\\', '/');
							try (Reader reader = Files.newBufferedReader(file)) {
								found.put(ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString().replace("/", ""),
										path.substring(0, path.length() - 5)), JsonParser.parseReader(reader).getAsJsonObject());
							}
						}
					}
				}
			}
		}
		return found;
	}

	private static RegistryAccess loadData() throws IOException {
		MappedRegistry<Enchantment> enchantments = new MappedRegistry<>(Registries.ENCHANTMENT);
		// Only enchantments and item and enchantment tags are read from data packs; the game loads
		// every data pack registry and the tags of every registry.
		json("data", "enchantment").forEach((id, json) -> Registry.register(enchantments, id, Enchantment.fromJson(json)));
		bindTags(BuiltInRegistries.ITEM, json("data", "tags/item"));
		bindTags(enchantments, json("data", "tags/enchantment"));
		return RegistryAccess.of(enchantments);
	}

	private static <T> void bindTags(Registry<T> registry, Map<ResourceLocation, JsonObject> tags) {
		Map<ResourceLocation, Set<Holder.Reference<T>>> resolved = new HashMap<>();
		for (ResourceLocation id : tags.keySet()) {
			registry.bindTag(TagKey.create(registry.key(), id), resolve(registry, id, tags, resolved));
		}
	}

	private static <T> Set<Holder.Reference<T>> resolve(Registry<T> registry, ResourceLocation tag,
			Map<ResourceLocation, JsonObject> tags, Map<ResourceLocation, Set<Holder.Reference<T>>> resolved) {
		Set<Holder.Reference<T>> members = resolved.get(tag);
		if (members != null) {
			return members;
		}
		members = new LinkedHashSet<>();
		resolved.put(tag, members);
		JsonObject json = tags.get(tag);
		for (JsonElement value : json == null ? List.<JsonElement>of() : json.getAsJsonArray("values").asList()) {
			String entry = value.getAsString();
			if (entry.startsWith("#")) {
				members.addAll(resolve(registry, ResourceLocation.parse(entry.substring(1)), tags, resolved));
			} else {
				// An entry naming no registered element is skipped and entries must be strings; in
				// the game a missing required entry fails the tag, and an entry may be an object
				// with id and required.
				registry.getHolder(ResourceKey.create(registry.key(), ResourceLocation.parse(entry))).ifPresent(members::add);
			}
		}
		return members;
	}
}
