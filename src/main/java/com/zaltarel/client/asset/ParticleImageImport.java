/*
 * Lets the user pick an image in a native file dialog and turns it into the stored custom
 * hit-particle image, switching on the matching effect settings. chooseFile runs TinyFileDialogs
 * on the single daemon WORKER thread, then, in a task passed to class_310.method_1551().execute,
 * clears busy and hands the chosen path to importFile. importFile normalizes and stores the image
 * on WORKER and applies the config changes in another such task. The static busy flag refuses a
 * second dialog or import while one runs, and status holds the message for the latest step.
 */
package com.zaltarel.client.asset;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

import org.lwjgl.util.tinyfd.TinyFileDialogs;
import org.slf4j.LoggerFactory;

public final class ParticleImageImport {
    /**
     * One thread runs dialogs and imports one at a time in submission order; as a daemon it does
     * not keep the JVM alive.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Bubbles PNG import");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Volatile so a flag change made in one thread is seen by busy() callers on other threads.
     */
    private static volatile boolean busy;
    private static String status = "";
    /**
     * Starts at the home Downloads folder and becomes the parent of each chosen file, so the next
     * dialog opens there.
     */
    private static Path lastFolder = Path.of(System.getProperty("user.home"), "Downloads");

    private ParticleImageImport() {
    }

    public static boolean busy() {
        return busy;
    }

    public static String status() {
        return status;
    }

    public static void chooseFile(BubblesConfig config) {
        if (busy) return;
        busy = true;
        status = BubblesText.text(config, "Choose a PNG or JPG in the file dialog", "Выбери PNG или JPG в окне выбора файла");
        BubblesConfig.Effects activeEffects = config.effects;
        BubblesConfig.Assets activeAssets = config.assets;
        // Copied into a local so the dialog uses the folder as it was when the call was made.
        Path folder = lastFolder;
        CompletableFuture.supplyAsync(() -> {
                    // The trailing separator makes the default path name the folder itself; the
                    // null arguments give no filter patterns, and false allows a single file.
                    String selected = TinyFileDialogs.tinyfd_openFileDialog(BubblesText.text(config, "Hit particle image (PNG, JPG)", "Картинка для частиц удара (PNG, JPG)"), folder.toString() + File.separator, null, null, false);
                    return selected == null ? null : Path.of(selected);
                }, WORKER)
                .whenComplete((path, failure) -> class_310.method_1551().execute(() -> {
                    // busy must be cleared here, before importFile, because importFile returns
                    // false while busy is set.
                    busy = false;
                    status = "";
                    if (failure != null) {
                        status = BubblesText.text(config, "Could not open the PNG file dialog", "Не удалось открыть окно выбора PNG");
                        LoggerFactory.getLogger("ZaltaRel/PNG").warn("PNG file dialog failed", failure);
                        return;
                    }
                    // No selection ends quietly with an empty status.
                    if (path == null) return;
                    if (path.getParent() != null) lastFolder = path.getParent();
                    // The effects and assets objects captured before the dialog must still be the
                    // live ones, otherwise the import is dropped.
                    if (ZaltaRelClient.config() != config || config.effects != activeEffects || config.assets != activeAssets) return;
                    importFile(path, config);
                }));
    }

    public static boolean importFile(Path source, BubblesConfig config) {
        // Returns false without touching status when another dialog or import is running.
        if (busy) return false;
        busy = true;
        status = BubblesText.text(config, "Preparing image…", "Подготовка картинки…");
        BubblesConfig.Effects activeEffects = config.effects;
        BubblesConfig.Assets activeAssets = config.assets;
        WORKER.execute(() -> {
            Path stored = null;
            String failure = null;
            try {
                byte[] png = ParticlePng.normalize(source);
                Path directory = FabricLoader.getInstance().getConfigDir().resolve("zaltarel/assets");
                stored = ParticlePng.store(directory, png);
            } catch (ParticlePng.UnsupportedFormatException ignored) {
                failure = BubblesText.text(config, "Choose a PNG or JPG image", "Выбери картинку PNG или JPG");
            } catch (Exception exception) {
                failure = exception.getMessage();
            }
            // Copied into effectively final locals so the completion lambda can capture them.
            Path imported = stored;
            String error = failure;
            class_310.method_1551().execute(() -> {
                busy = false;
                if (imported == null) {
                    status = BubblesText.text(config, "Image import failed: ", "Не удалось загрузить картинку: ") + error;
                    return;
                }
                if (ZaltaRelClient.config() != config || config.effects != activeEffects || config.assets != activeAssets) {
                    status = BubblesText.text(config, "Profile changed; import not applied", "Профиль изменён; PNG не применён");
                    return;
                }
                // Only the file name is kept; the file itself lives in the config directory under
                // zaltarel/assets.
                config.assets.customParticleFile = imported.getFileName().toString();
                config.effects.useCustomParticleImage = true;
                // Turns the image source on and the video source off, and lets the custom
                // particles replace the vanilla hit particles.
                config.effects.useCustomParticleVideo = false;
                config.effects.customHitParticles = true;
                config.effects.vanillaHitParticles = false;
                config.effects.replaceVanillaHitParticles = true;
                config.hitParticles.enabled = true;
                // A zero count is raised to 12 so the newly enabled particles actually appear; any
                // other count is kept.
                if (config.effects.hitParticleCount == 0) config.effects.hitParticleCount = 12;
                ZaltaRelClient.saveConfig();
                status = BubblesText.text(config, "PNG ready · 256 × 256", "PNG загружен · 256 × 256");
            });
        });
        return true;
    }
}
