// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
// Boots the real Mixin library before any game class loads and applies the mod's mixins.
package net.neoforged.fml.loading.agent;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
	/** What a transformation threw: the JVM swallows it, so it is kept here and reported. */
	public static final List<Throwable> ERRORS = Collections.synchronizedList(new ArrayList<>());

	private MixinAgent() {
	}

	public static void premain(String args, Instrumentation instrumentation) {
		boolean client = !"server".equals(System.getProperty("host.dist", "client"));
		MixinBootstrap.init();
		Mixins.addConfiguration("rzerosarmament.mixins.json");
		MixinEnvironment.getDefaultEnvironment().setSide(client ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
		MixinService.gotoDefaultPhase();
		IMixinTransformer transformer = MixinService.transformer();
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				if (name == null || loader == null || skipped(name)) {
					return null;
				}
				try {
					return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
				} catch (Throwable t) {
					ERRORS.add(t);
					System.err.println("Mixin failed on " + name + ": " + t);
					t.printStackTrace();
					return null;
				}
			}
		});
	}

	private static boolean skipped(String name) {
		return name.startsWith("java/") || name.startsWith("javax/") || name.startsWith("jdk/") || name.startsWith("sun/")
				|| name.startsWith("com/sun/") || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/")
				|| name.startsWith("net/neoforged/fml/loading/agent/");
	}
}
