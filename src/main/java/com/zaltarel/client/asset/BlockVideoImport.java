/*
 * Runs the video import for either the block outline pattern or hit particles, one import at a
 * time. The file dialog and the decode-and-store work both run on a single daemon worker thread.
 * Each completion is handed to class_310.method_1551().execute, where the result is written into
 * the config, the matching renderer is reset and the config is saved. The busy flag blocks a
 * second start until a completion clears it, and status carries the text shown to the user,
 * updated from the worker while decoding. The config and its targeted section are captured at the
 * start and compared by identity on completion, so a result is dropped if either was replaced in
 * the meantime.
 */
package com.zaltarel.client.asset;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.render.BlockPatternRenderer;
import com.zaltarel.client.render.ParticleVideoTexture;

import java.io.File;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_310;

import org.lwjgl.util.tinyfd.TinyFileDialogs;
import org.slf4j.LoggerFactory;

public final class BlockVideoImport {
    private enum Target { BLOCK, PARTICLES }
    /**
     * A single thread runs one dialog or decode at a time, in submission order; because it is a
     * daemon thread, it does not keep the process alive.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> { Thread t = new Thread(r, "Bubbles block video import"); t.setDaemon(true); return t; });
    /**
     * busy and status are written from the worker and read elsewhere, so they are volatile.
     * statusTarget decides whether particleStatus exposes status.
     */
    private static volatile boolean busy; private static volatile String status = ""; private static Target statusTarget = Target.BLOCK;
    /**
     * Starting folder for the dialog, updated after each successful pick.
     */
    private static Path lastFolder = Path.of(System.getProperty("user.home"), "Downloads");
    private BlockVideoImport() {}
    public static boolean busy() { return busy; } public static String status() { return status; }
    /** Status of the current import when it targets hit particles, otherwise empty. */
    public static String particleStatus() { return statusTarget == Target.PARTICLES ? status : ""; }

    public static void choose(BubblesConfig config) { choose(config, Target.BLOCK); }
    public static void chooseParticles(BubblesConfig config) { choose(config, Target.PARTICLES); }

    private static void choose(BubblesConfig config, Target target) {
        // Does nothing while another dialog or import is running.
        if (busy) return; busy = true; statusTarget = target;
        status = BubblesText.text(config, "Choose a video in the file dialog", "Выбери видео в окне выбора файла");
        // The sections are captured by reference, so the completion can detect that the config or
        // the targeted section was swapped out while the dialog was open.
        BubblesConfig.BlockOutline blockCaptured = config.blockOutlineOptions;
        BubblesConfig.Effects effectsCaptured = config.effects;
        Path folder = lastFolder;
        CompletableFuture.supplyAsync(() -> {
            // The dialog blocks the worker until the user picks a file or cancels. A cancel yields
            // null, which ends the flow without a message.
            String chosen = TinyFileDialogs.tinyfd_openFileDialog(
                    target == Target.BLOCK
                            ? BubblesText.text(config, "Block animation · MP4 / WebM / GIF", "Анимация блока · MP4 / WebM / GIF")
                            : BubblesText.text(config, "Hit particle video · MP4 / WebM / GIF", "Видеочастицы удара · MP4 / WebM / GIF"),
                    folder + File.separator, null, null, false);
            return chosen == null ? null : Path.of(chosen);
        }, WORKER).whenComplete((picked, error) -> class_310.method_1551().execute(() -> {
            // busy is cleared before importFile is called, because importFile refuses to start
            // while busy is set.
            busy = false; status = "";
            if (error != null) { status = BubblesText.text(config, "File dialog unavailable", "Не удалось открыть выбор файла"); return; }
            // A replaced config or section drops the pick silently, whereas importFile reports the
            // same case to the user.
            if (picked == null || ZaltaRelClient.config() != config
                    || (target == Target.BLOCK ? config.blockOutlineOptions : config.effects) != (target == Target.BLOCK ? blockCaptured : effectsCaptured)) return;
            // Only a picked file updates lastFolder; cancelling keeps the previous folder.
            if (picked.getParent() != null) lastFolder = picked.getParent();
            importFile(picked, config, target);
        }));
    }

    public static boolean importFile(Path path, BubblesConfig config) { return importFile(path, config, Target.BLOCK); }
    public static boolean importParticles(Path path, BubblesConfig config) { return importFile(path, config, Target.PARTICLES); }

    /**
     * Returns true once work is queued and false when another import holds busy; the outcome
     * arrives later through status.
     */
    private static boolean importFile(Path path, BubblesConfig config, Target target) {
        if (busy) return false; busy = true; statusTarget = target; BubblesConfig.BlockOutline captured = config.blockOutlineOptions; BubblesConfig.Effects capturedEffects = config.effects;
        // Resolved on the calling thread before the worker starts.
        Path folder = ZaltaRelClient.configManager().getAssetsDir();
        status = BubblesText.text(config, "Preparing video…", "Подготовка видео…");
        CompletableFuture.supplyAsync(() -> {
            try {
                // Progress callbacks run on the worker and overwrite status directly: after 96 of
                // 192 frames it shows 96 × 100 / 192 = 50%.
                BlockVideoClip clip = BlockVideoDecoder.decode(path,
                        progress -> status = BubblesText.text(config, "Preparing video · ", "Подготовка видео · ") + progress + "%");
                // Catching LinkageError as well turns errors such as an unsatisfied native link
                // into an ordinary failed import instead of an error that escapes the worker.
                return new Result(BlockVideoClip.store(folder, clip), clip.seconds());
            } catch (Exception | LinkageError error) { throw new CompletionException(error); }
        }, WORKER).whenComplete((result, error) -> class_310.method_1551().execute(() -> {
            busy = false;
            // Every failure shares one message, and the cause goes only to the log.
            if (error != null) {
                status = BubblesText.text(config, "Cannot read video. Try MP4 / WebM / GIF, up to 128 MB.", "Не удалось прочитать видео. Попробуй MP4 / WebM / GIF до 128 МБ.");
                LoggerFactory.getLogger("ZaltaRel/BlockVideo").warn("Video import failed", error); return;
            }
            // This is the same identity check as in choose, but here it is reported to the user,
            // and the already stored file is left unused.
            if (ZaltaRelClient.config() != config
                    || (target == Target.BLOCK ? config.blockOutlineOptions : config.effects) != (target == Target.BLOCK ? captured : capturedEffects)) {
                status = BubblesText.text(config, "Profile changed; video not applied", "Профиль изменён; видео не применено"); return;
            }
            if (target == Target.BLOCK) {
                BubblesConfig.BlockOutline options = config.blockOutlineOptions;
                options.videoFile = result.path.getFileName().toString(); options.pattern = BubblesConfig.BlockOutline.Pattern.VIDEO;
                // Selecting the video also switches the pattern to VIDEO and enables the outline.
                // A zero opacity becomes 65, and any other value is kept.
                config.blockOutline.enabled = true; if (options.patternOpacity == 0) options.patternOpacity = 65;
                BlockPatternRenderer.reloadVideo();
            } else {
                BubblesConfig.Effects e = config.effects;
                // The video replaces a custom image and turns vanilla hit particles off in favour
                // of custom ones. A zero count becomes 12.
                e.particleVideoFile = result.path.getFileName().toString(); e.useCustomParticleVideo = true; e.useCustomParticleImage = false;
                e.customHitParticles = true; e.vanillaHitParticles = false; e.replaceVanillaHitParticles = true;
                config.hitParticles.enabled = true; if (e.hitParticleCount == 0) e.hitParticleCount = 12;
                ParticleVideoTexture.reset();
            }
            // Saving comes after every field is set, so the stored profile names the new file.
            ZaltaRelClient.saveConfig();
            // Example: a 96-frame clip gives 96 / 24 = 4.0 and reads "Video ready · 4.0 s loop";
            // Locale.ROOT keeps a dot as the decimal separator.
            status = BubblesText.text(config, "Video ready · ", "Видео готово · ") + String.format(Locale.ROOT, "%.1f", result.seconds)
                    + BubblesText.text(config, " s loop", " с по кругу");
        }));
        return true;
    }

    /**
     * Carries the stored file path and the loop length from the worker to the completion.
     */
    private record Result(Path path, double seconds) {}
}
