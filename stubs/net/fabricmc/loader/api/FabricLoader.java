// Stand-in for Fabric Loader's FabricLoader: the mods present (each fabric.mod.json on the class path),
// the game's folders (config/ under the game directory, -Dfabric.gameDir, "run" by default) and the
// development flag (-Dfabric.development, false by default); -Dhost.mods names optional mods the host has.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.metadata.ModMetadata;

/**
 * Only fabric.mod.json files this class loader can see are read, each under a later same-id file's
 * replacement; Fabric Loader also scans the mods folder and nested jars.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private FabricLoader() {
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    String version = json.get("version").getAsString();
                    ModMetadata metadata = new ModMetadata(json.get("id").getAsString(), () -> version, json);
                    mods.put(metadata.getId(), () -> metadata);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Unable to read fabric.mod.json", e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return Path.of(System.getProperty("fabric.gameDir", "run")).toAbsolutePath();
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    /** Also true for an optional mod the host names in -Dhost.mods (comma-separated ids, e.g. rinku). */
    public boolean isModLoaded(String id) {
        return mods.containsKey(id) || java.util.Arrays.asList(System.getProperty("host.mods", "").split(",")).contains(id);
    }

    public boolean isDevelopmentEnvironment() {
        return Boolean.getBoolean("fabric.development");
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public Iterable<ModContainer> getAllMods() {
        return mods.values();
    }
}
