// Stand-in for the loader's mixin part: a Java agent with a small mixin service that applies the mods' mixins as classes load.
package net.neoforged.fml.loading;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.*;

import net.neoforged.fml.ModList;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;

public class MixinAgent extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
    private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();
    private static IMixinTransformerFactory transformerFactory;

    /**
     * Runs as a Java agent before main. It starts Mixin for the client side, adds the mixin
     * configs named in every neoforge.mods.toml, then registers a transformer that applies them as
     * classes load.
     */
    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        ModList.tomlValues("mixins", "config").forEach(Mixins::addConfiguration);
        // gotoPhase is not public, so it is called by reflection to enter the DEFAULT phase before
        // the transformer is made.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        // This relies on offer() having received the factory during the steps above.
        IMixinTransformer transformer = transformerFactory.createTransformer();
        MixinExtrasBootstrap.init();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // Returning null leaves classes with no loader or no name unchanged.
                return loader == null || name == null ? null : transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
            }
        });
    }

    @Override
    public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory factory) {
            transformerFactory = factory;
        }
        super.offer(internal);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(name).accept(node, flags);
        return node;
    }

    public ClassNode getClassNode(String name) throws IOException { return getClassNode(name, true, 0); }
    public ClassNode getClassNode(String name, boolean runTransformers) throws IOException { return getClassNode(name, runTransformers, 0); }
    public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
    public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, ClassLoader.getSystemClassLoader()); }
    public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return findClass(name, init); }
    public InputStream getResourceAsStream(String name) { return ClassLoader.getSystemResourceAsStream(name); }
    public URL[] getClassPath() { return new URL[0]; }
    public String getName() { return "NeoForge stand-in"; }
    public boolean isValid() { return true; }
    public IClassProvider getClassProvider() { return this; }
    public IClassBytecodeProvider getBytecodeProvider() { return this; }
    public ITransformerProvider getTransformerProvider() { return null; }
    public IClassTracker getClassTracker() { return null; }
    public IMixinAuditTrail getAuditTrail() { return null; }
    public List<String> getPlatformAgents() { return List.of(); }
    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    public IPropertyKey resolveKey(String name) { return new Key(name); }
    @SuppressWarnings("unchecked") public <T> T getProperty(IPropertyKey key) { return (T) PROPERTIES.get(key); }
    @SuppressWarnings("unchecked") public <T> T getProperty(IPropertyKey key, T otherwise) { return (T) PROPERTIES.getOrDefault(key, otherwise); }
    public void setProperty(IPropertyKey key, Object value) { PROPERTIES.put(key, value); }
    public String getPropertyString(IPropertyKey key, String otherwise) { return Objects.toString(PROPERTIES.get(key), otherwise); }

    private record Key(String name) implements IPropertyKey {
    }
}
