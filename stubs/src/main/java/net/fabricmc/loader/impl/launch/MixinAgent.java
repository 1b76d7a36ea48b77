// Stand-in for Fabric Loader's launcher: a Java agent that boots the real Mixin with the configs
// that fabric.mod.json names and applies them to every class as it loads.
package net.fabricmc.loader.impl.launch;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import com.google.gson.JsonElement;

import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    private MixinAgent() {
    }

    public static void premain(String arguments, Instrumentation instrumentation) {
        MixinBootstrap.init();
        // Only the configs of the one fabric.mod.json found are added, whereas Fabric Loader adds
        // those of every mod.
        for (JsonElement config : FabricLoader.getInstance().getModJson().getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
        }
        // The side is fixed to client whatever the process is, whereas Fabric Loader sets it from
        // the environment it launches in.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        HostMixinService service = (HostMixinService) MixinService.getService();
        service.enterDefaultPhase();
        IMixinTransformer transformer = service.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                    ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null) {
                    return null;
                }
                try {
                    String dotted = name.replace('/', '.');
                    byte[] transformed = transformer.transformClassBytes(dotted, dotted, bytes);
                    return transformed == bytes ? null : transformed;
                } catch (Throwable failure) {
                    // The JVM would drop this and load the class unmixed.
                    failure.printStackTrace();
                    return null;
                }
            }
        });
    }
}
