// Stand-in for the loader's start: finds the mods' @Mod and @EventBusSubscriber classes, constructs and registers them, runs client setup.
package net.neoforged.fml.loading;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;

public final class ModLoader {
    public static final IEventBus GAME_BUS = BusBuilder.builder().build();
    /**
     * All mods share this one bus in this stub, while NeoForge gives each mod its own mod event
     * bus.
     */
    public static final IEventBus MOD_BUS = BusBuilder.builder().build();

    // Annotations are read from the class files of the mods in folders, so that no mixin loads.
    public static void start() throws Exception {
        List<String> wanted = List.of(Type.getDescriptor(Mod.class), Type.getDescriptor(EventBusSubscriber.class));
        for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            if (toml.getProtocol().equals("file")) {
                try (Stream<Path> files = Files.walk(Path.of(toml.toURI()).getParent().getParent())) {
                    for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                        ClassNode node = new ClassNode();
                        new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                        if (node.visibleAnnotations != null && node.visibleAnnotations.stream().anyMatch(a -> wanted.contains(a.desc))) {
                            Class<?> found = Class.forName(Type.getObjectType(node.name).getClassName());
                            EventBusSubscriber subscriber = found.getAnnotation(EventBusSubscriber.class);
                            if (found.isAnnotationPresent(Mod.class)) {
                                // Only a public no-argument constructor is called here, whereas
                                // NeoForge can also pass the mod's bus, container or Dist to a
                                // @Mod constructor.
                                found.getConstructor().newInstance();
                            } else if (List.of(subscriber.value()).contains(Dist.CLIENT)) {
                                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? MOD_BUS : GAME_BUS).register(found);
                            }
                        }
                    }
                }
            }
        }
        MOD_BUS.post(new FMLClientSetupEvent());
    }
}
