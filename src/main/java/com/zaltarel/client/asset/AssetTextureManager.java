/*
 * Resolves each slot's file from the config and registers its decoded image as a dynamic texture
 * named id("dynamic/<slot id>"). get() works with three per-slot maps. PROBES throttles disk
 * checks, and CACHE holds the registered texture keyed by path, modification time and size. FAILED
 * holds the signature of a file that could not load, so it is not retried until the file changes.
 * clear() unregisters one slot's texture, and reloadAll() empties all three maps so the next get()
 * goes back to disk.
 */
package com.zaltarel.client.asset;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.render.LinearTexture;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1060;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Loads validated custom PNG textures for each asset slot. */
public final class AssetTextureManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("ZaltaRel/Assets");
    private static final Map<Slot, CachedTexture> CACHE = new EnumMap<>(Slot.class);
    private static final Map<Slot, Probe> PROBES = new EnumMap<>(Slot.class);
    private static final Map<Slot, String> FAILED = new EnumMap<>(Slot.class);

    private AssetTextureManager() {}

    /**
     * Returns the loaded texture for the slot, or empty when the file is missing or invalid, so call
     * sites can fall back to their default.
     */
    public static Optional<LoadedTexture> get(Slot slot, BubblesConfig config) {
        // Same mapping as pathFor. The raw string is compared with the probe's, so editing a file
        // name skips the one-second wait.
        String request = switch (slot) {
            case SKY -> config.assets.customSkyFile;
            case CROSSHAIR -> config.assets.customCrosshairFile;
            case PARTICLE -> config.assets.customParticleFile;
            case SKIN -> config.appearance.skinFile;
            case GRAFFITI -> config.appearance.graffitiFile;
        };
        long now = System.nanoTime();
        Probe probe = PROBES.get(slot);
        // The file is checked again at most once per second for the same request
        if (probe != null && Objects.equals(request, probe.request) && now < probe.nextCheck) {
            CachedTexture cached = CACHE.get(slot);
            return cached == null ? Optional.empty() : Optional.of(cached.texture);
        }
        // The probe is stored before any check, so missing or failed files are also not rechecked
        // for a second. A call at t=0 sets nextCheck to t+1,000,000,000 ns.
        PROBES.put(slot, new Probe(request, now + 1_000_000_000L));

        final Path path;
        try {
            path = pathFor(slot, config);
        } catch (RuntimeException invalidPath) {
            clear(slot);
            return Optional.empty();
        }
        if (!Files.isRegularFile(path)) {
            clear(slot);
            return Optional.empty();
        }
        try {
            long modified = Files.getLastModifiedTime(path).toMillis();
            long size = Files.size(path);
            // Ties a failure to an exact path, timestamp and size; replacing or editing the file
            // changes the signature and allows a retry.
            String signature = path + ":" + modified + ":" + size;
            if (signature.equals(FAILED.get(slot))) return Optional.empty();
            // Files above 16,777,216 bytes are rejected and remembered as failed without being
            // opened.
            if (size > 16 * 1024 * 1024) { clear(slot); FAILED.put(slot, signature); return Optional.empty(); }
            CachedTexture cached = CACHE.get(slot);
            if (cached != null && cached.modified == modified && cached.fileSize == size && cached.path.equals(path)) {
                return Optional.of(cached.texture);
            }
            // Marked failed before loading and unmarked only after successful registration. Every
            // early return or exception in between therefore blocks retries until the file
            // changes.
            FAILED.put(slot, signature);
            // The old texture is unregistered before loading the new one, so a failed load leaves
            // the slot empty rather than stale.
            clear(slot);
            try (BufferedInputStream input = new BufferedInputStream(Files.newInputStream(path))) {
                PngHeader.validate(input);
                class_1011 image = class_1011.method_4309(input);
                // Images wider or taller than 4096 pixels are closed and rejected, with FAILED
                // left set.
                if (image.method_4307() > 4096 || image.method_4323() > 4096) { image.close(); return Optional.empty(); }
                class_2960 id = ZaltaRelClient.id("dynamic/" + slot.id);
                class_1043 texture = slot == Slot.SKIN
                        ? new class_1043(() -> "Bubbles skin", image)
                        : new LinearTexture(() -> "Bubbles Visual " + slot.id, image);
                class_1060 manager = class_310.method_1551().method_1531();
                // If registration or method_4524 throws, the id is released and the texture closed
                // before rethrowing. The outer catch then logs and clears the slot.
                try {
                    manager.method_4616(id, texture);
                    texture.method_4524();
                } catch (RuntimeException exception) {
                    manager.method_4615(id);
                    texture.close();
                    throw exception;
                }
                LoadedTexture loaded = new LoadedTexture(id, image.method_4307(), image.method_4323(), path);
                CACHE.put(slot, new CachedTexture(path, modified, size, loaded));
                FAILED.remove(slot);
                return Optional.of(loaded);
            }
        } catch (IOException | RuntimeException exception) {
            LOGGER.warn("Unable to load Bubbles Visual PNG asset {} from {}", slot.id, path, exception);
            clear(slot);
            return Optional.empty();
        }
    }

    /**
     * A null or blank name falls back to the slot's default file. Relative names resolve inside
     * the assets directory and are normalized. For example, an empty sky entry gives the assets
     * directory plus custom_sky.png.
     */
    public static Path pathFor(Slot slot, BubblesConfig config) {
        String raw = switch (slot) {
            case SKY -> config.assets.customSkyFile;
            case CROSSHAIR -> config.assets.customCrosshairFile;
            case PARTICLE -> config.assets.customParticleFile;
            case SKIN -> config.appearance.skinFile;
            case GRAFFITI -> config.appearance.graffitiFile;
        };
        String file = raw == null || raw.isBlank() ? slot.defaultFile : raw.trim();
        Path path = Path.of(file);
        return path.isAbsolute()
                ? path.normalize()
                : ZaltaRelClient.configManager().getAssetsDir().resolve(file).normalize();
    }

    /**
     * Clearing PROBES and FAILED as well as the textures makes every slot reload from disk on its
     * next get().
     */
    public static void reloadAll() {
        PROBES.clear();
        FAILED.clear();
        for (Slot slot : Slot.values()) clear(slot);
    }

    /**
     * Unregisters the cached texture id but leaves PROBES and FAILED untouched.
     */
    public static void clear(Slot slot) {
        CachedTexture cached = CACHE.remove(slot);
        if (cached != null) class_310.method_1551().method_1531().method_4615(cached.texture.id);
    }

    public enum Slot {
        SKY("sky", "custom_sky.png"),
        CROSSHAIR("crosshair", "custom_crosshair.png"),
        PARTICLE("particle", "custom_particle.png"),
        SKIN("skin", "skin.png"),
        GRAFFITI("graffiti", "graffiti.png");

        private final String id;
        private final String defaultFile;

        Slot(String id, String defaultFile) {
            // Lowercased with Locale.ROOT so texture ids do not depend on the system locale.
            this.id = id.toLowerCase(Locale.ROOT);
            this.defaultFile = defaultFile;
        }

        public String defaultFile() {
            return defaultFile;
        }
    }

    public record LoadedTexture(class_2960 id, int width, int height, Path path) {
    }

    private record CachedTexture(Path path, long modified, long fileSize, LoadedTexture texture) {
    }

    /**
     * nextCheck is in System.nanoTime units and is compared only against later nanoTime readings.
     */
    private record Probe(String request, long nextCheck) {
    }
}
