// Stand-in for Fabric Loader: the config folder under the working directory, and the entrypoints
// that the mod's fabric.mod.json names.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Paths.get("config").toAbsolutePath();
    }

    /** The mod's fabric.mod.json, read from the class path. */
    public JsonObject getModJson() {
        // Only the first fabric.mod.json on the class path is read, so entrypoints come from one
        // mod, while Fabric Loader gathers them from every loaded mod.
        try (Reader reader = new InputStreamReader(
                ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (Exception exception) {
            throw new IllegalStateException("Cannot read fabric.mod.json", exception);
        }
    }

    /** A "kotlin" adapter entry names an object, whose INSTANCE is the entrypoint. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        JsonElement entries = getModJson().getAsJsonObject("entrypoints").get(key);
        if (entries == null) {
            return entrypoints;
        }
        for (JsonElement entry : entries.getAsJsonArray()) {
            boolean kotlin = entry.isJsonObject() && entry.getAsJsonObject().has("adapter")
                    && "kotlin".equals(entry.getAsJsonObject().get("adapter").getAsString());
            String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
            try {
                Class<?> entrypoint = Class.forName(name);
                entrypoints.add(type.cast(kotlin
                        ? entrypoint.getField("INSTANCE").get(null)
                        : entrypoint.getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException exception) {
                // Failures surface as IllegalStateException here, whereas Fabric Loader throws its
                // own EntrypointException.
                throw new IllegalStateException("Cannot create entrypoint " + name, exception);
            }
        }
        return entrypoints;
    }
}
