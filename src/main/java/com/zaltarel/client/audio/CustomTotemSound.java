/*
 * Imports one MP3 or WAV file into the asset directory under a content-hashed name, decodes it
 * off-thread, and plays it as a custom totem sound with at most four overlapping voices.
 * chooseFile opens a picker on the IO thread and passes the pick to importFile, which copies,
 * validates, names and assigns the file; ensureLoaded decodes the configured name when it changes.
 * Every background task hands its result back through execute on class_310.method_1551(), where a
 * generation ticket and identity checks on the config drop results that went stale meanwhile. busy
 * lets only one background task run at a time.
 */
package com.zaltarel.client.audio;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.module.VisualFeature;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.HexFormat;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_1102;
import net.minecraft.class_1111;
import net.minecraft.class_1113;
import net.minecraft.class_1144;
import net.minecraft.class_1146;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_4234;
import net.minecraft.class_5862;

import org.lwjgl.util.tinyfd.TinyFileDialogs;
import org.slf4j.LoggerFactory;

/** Loads a user-chosen totem sound and plays it, keeping at most four voices at once. */
public final class CustomTotemSound {
    public static final class_2960 ID = ZaltaRelClient.id("custom_totem");
    public static final class_2960 LOCATION = ZaltaRelClient.id("sounds/custom_totem.ogg");

    /**
     * A single daemon thread runs decoding, dialogs and imports in submission order and does not
     * keep the JVM alive.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Bubbles totem audio");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Volatile because stream() reads it outside the completion callbacks; null until a decode
     * succeeds and again after reset.
     */
    private static volatile HitSoundDecoder.Pcm audio;
    /**
     * failed is shown by status until the next load or import starts.
     */
    private static boolean busy, failed;
    /**
     * requested is the name a load was last started for, so ensureLoaded does not repeat it;
     * loaded is the name whose PCM sits in audio; empty means none.
     */
    private static String requested = "", loaded = "";
    /**
     * Only reset changes it; each task captures it and ignores its result if it moved.
     */
    private static int generation;
    private static Path lastFolder = Path.of(System.getProperty("user.home"), "Downloads");

    /**
     * method_4783 returns the set built here, holding only field_5444, rather than one looked up
     * through the sound manager.
     */
    private static final class Cue extends class_1102 {
        private final class_1146 set;

        /**
         * volume and pitch arrive already divided by 100, so a configured 75 gives 0.75.
         */
        Cue(float volume, float pitch, class_1297 entity) {
            super(ID, class_3419.field_15248, class_1113.method_43221());
            field_5442 = volume;
            field_5441 = pitch;
            // A null entity (preview) or the entity in field_1724 takes the first field_5440
            // branch and keeps default coordinates; any other entity has its three coordinates
            // copied in.
            field_18936 = entity == null || entity == class_310.method_1551().field_1724;
            field_5440 = field_18936 ? class_1113.class_1114.field_5478 : class_1113.class_1114.field_5476;
            if (!field_18936) {
                field_5439 = entity.method_23317();
                field_5450 = entity.method_23318();
                field_5449 = entity.method_23321();
            }
            field_5444 = new class_1111(ID, class_5862.method_33908(1.0F), class_5862.method_33908(1.0F), 1,
                    class_1111.class_1112.field_5474, true, false, 16);
            set = new class_1146(ID, null);
            set.method_4885(field_5444);
        }

        @Override
        public class_1146 method_4783(class_1144 soundManager) {
            return set;
        }
    }

    private record Voice(class_1113 sound, long started) {}
    private static final ArrayDeque<Voice> voices = new ArrayDeque<>();
    private CustomTotemSound() {}

    public static boolean busy() { return busy; }

    /**
     * Compares against the configured name, so after the name changes this stays false until the
     * new decode lands.
     */
    public static boolean ready(BubblesConfig config) {
        return audio != null && loaded.equals(config.totemSound.file);
    }

    /**
     * Checked in priority order: a running task hides an earlier failure, and a failure hides
     * readiness. Seconds print with two decimals and a dot, so 1.5 becomes "1.50".
     */
    public static String status(BubblesConfig config) {
        if (busy) return BubblesText.text(config, "Preparing audio…", "Подготовка звука…");
        if (failed) {
            return BubblesText.text(config, "Cannot load audio. Choose MP3 / WAV up to 16 MB.",
                    "Не удалось загрузить звук. Выбери MP3 / WAV до 16 МБ.");
        }
        if (!ready(config)) return BubblesText.text(config, "Choose a file or drop it here.",
                "Выбери файл или перетащи его сюда.");
        return BubblesText.text(config, "Ready · ", "Готово · ")
                + String.format(Locale.ROOT, "%.2f", audio.seconds())
                + BubblesText.text(config, " s", " с")
                + (audio.trimmed() ? BubblesText.text(config, " · first 5 seconds", " · первые 5 секунд") : "");
    }

    public static void ensureLoaded(BubblesConfig config) {
        BubblesConfig.TotemSound options = config.totemSound;
        // requested is set before the task starts, so calls every tick while decoding, or after a
        // failed load of the same name, return here instead of queueing again.
        if (busy || options.file.isBlank() || requested.equals(options.file)) return;
        String file = options.file;
        requested = file;
        busy = true;
        failed = false;
        int ticket = generation;
        CompletableFuture.supplyAsync(() -> {
            try {
                // Only names shaped like importFile's output, "totem-" plus 24 lowercase hex
                // digits plus the extension, are resolved, so names with path separators are
                // rejected.
                if (!file.matches("totem-[a-f0-9]{24}\\.(mp3|wav)")) {
                    throw new java.io.IOException("Invalid audio asset name");
                }
                return HitSoundDecoder.decode(ZaltaRelClient.configManager()
                        .getAssetsDir().resolve(file));
            } catch (Exception e) { throw new CompletionException(e); }
        }, IO).whenComplete((pcm, error) -> class_310.method_1551().execute(() -> {
            busy = false;
            // Stale result: reset ran, the config or its totemSound object was replaced, or the
            // name changed. Clearing requested lets the next ensureLoaded start over for the
            // current name.
            if (ticket != generation || config != ZaltaRelClient.config()
                    || config.totemSound != options || !file.equals(options.file)) {
                requested = "";
                return;
            }
            // requested keeps the failed name, so the same file is not retried until reload or a
            // new name.
            if (error != null) {
                fail(error);
                return;
            }
            // Voices of the previous clip are stopped before its PCM is replaced.
            stop();
            audio = pcm;
            loaded = file;
        }));
    }

    /** Forces the configured file to be loaded again. */
    public static void reload(BubblesConfig config) {
        // Clearing requested defeats ensureLoaded's repeat check; while a task runs nothing
        // happens.
        if (!busy) {
            requested = "";
            ensureLoaded(config);
        }
    }

    public static void tick(BubblesConfig config) {
        if (config.totemSound.enabled && config.effects.playTotemSound) ensureLoaded(config);
        long now = System.nanoTime();
        class_1144 manager = class_310.method_1551().method_1483();
        // A voice is dropped only once it is older than 250 ms (250,000,000 ns) and method_4877
        // returns false for it.
        voices.removeIf(voice -> now - voice.started > 250_000_000L
                && !manager.method_4877(voice.sound));
    }

    /** Returns true when the activation sound is handled here, false to let the vanilla sound play. */
    public static boolean handleActivation(class_1297 entity, BubblesConfig config) {
        // In order: no entity or feature off gives false; totem sound off gives true so nothing
        // plays; custom sound off, or onlySelf with another entity, gives false; not ready gives
        // false after starting a load; otherwise the clip plays and true is returned.
        if (entity == null || !config.enabled(VisualFeature.TOTEM_POP)) return false;
        if (!config.effects.playTotemSound) return true;
        if (!config.totemSound.enabled || config.totemSound.onlySelf
                && entity != class_310.method_1551().field_1724) return false;
        ensureLoaded(config);
        if (!ready(config)) return false;
        play(config, entity);
        return true;
    }

    public static void preview(BubblesConfig config) {
        ensureLoaded(config);
        if (ready(config)) play(config, null);
    }

    private static void play(BubblesConfig config, class_1297 entity) {
        if (config.totemSound.volume == 0) return;
        // Pruning first keeps finished voices from counting toward the cap.
        tick(config);
        // The loop stops the oldest voices until fewer than four remain, so a fifth play stops the
        // first and the list holds four again.
        var manager = class_310.method_1551().method_1483();
        while (voices.size() >= 4) manager.method_4870(voices.removeFirst().sound);
        class_1113 sound = new Cue(config.totemSound.volume / 100f,
                config.totemSound.pitch / 100f, entity);
        voices.add(new Voice(sound, System.nanoTime()));
        manager.method_4873(sound);
    }

    public static void stop() {
        var manager = class_310.method_1551().method_1483();
        voices.forEach(voice -> manager.method_4870(voice.sound));
        voices.clear();
    }

    /** Counts the tracked voices that are still playing. */
    public static int playingVoices() {
        var manager = class_310.method_1551().method_1483();
        return (int) voices.stream().filter(voice -> manager.method_4877(voice.sound)).count();
    }

    public static void reset() {
        // Every task already in flight now discards its result when it completes.
        generation++;
        stop();
        audio = null;
        requested = "";
        loaded = "";
        failed = false;
    }

    public static class_4234 stream() {
        // Read once into a local so a reset between the null check and use cannot pass null to
        // PcmStream.
        HitSoundDecoder.Pcm pcm = audio;
        if (pcm == null) throw new IllegalStateException("Totem audio is not loaded");
        return new CustomHitSound.PcmStream(pcm);
    }

    public static void chooseFile(BubblesConfig config) {
        if (busy) return;
        busy = true;
        BubblesConfig.TotemSound options = config.totemSound;
        Path folder = lastFolder;
        int ticket = generation;
        CompletableFuture.supplyAsync(() -> {
            // The dialog blocks the IO thread, so a load or import queued meanwhile waits behind
            // it.
            String selected = TinyFileDialogs.tinyfd_openFileDialog(
                    BubblesText.text(config, "Totem sound · MP3 / WAV",
                            "Звук тотема · MP3 / WAV"),
                    folder + File.separator, null, null, false);
            return selected == null ? null : Path.of(selected);
        }, IO).whenComplete((path, error) -> class_310.method_1551().execute(() -> {
            busy = false;
            if (ticket != generation || config != ZaltaRelClient.config()
                    || config.totemSound != options) return;
            if (error != null) {
                fail(error);
                return;
            }
            if (path == null) return;
            if (path.getParent() != null) lastFolder = path.getParent();
            // busy was cleared just above; otherwise importFile would return false at once.
            importFile(path, config);
        }));
    }

    /** Copies a supported file into Bubbles' managed asset store and assigns it. */
    public static boolean importFile(Path source, BubblesConfig config) {
        // true means the import was queued, not that it succeeded.
        if (busy) return false;
        busy = true;
        failed = false;
        BubblesConfig.TotemSound options = config.totemSound;
        int ticket = generation;
        CompletableFuture.supplyAsync(() -> {
            Path temp = null;
            try {
                String name = source.getFileName().toString().toLowerCase(Locale.ROOT);
                String ext = name.endsWith(".mp3") ? ".mp3" : name.endsWith(".wav") ? ".wav" : "";
                if (ext.isEmpty()) throw new java.io.IOException("Choose MP3 or WAV");
                Path dir = ZaltaRelClient.configManager().getAssetsDir();
                Files.createDirectories(dir);
                // The temp file keeps the extension because decode picks its decoder from the
                // name.
                temp = Files.createTempFile(dir, "totem-import-", ext);
                byte[] bytes;
                try (var in = Files.newInputStream(source)) {
                    // Reading one byte past the cap detects an oversized file without loading all
                    // of it.
                    bytes = in.readNBytes(HitSoundDecoder.MAX_BYTES + 1);
                }
                if (bytes.length > HitSoundDecoder.MAX_BYTES) {
                    throw new java.io.IOException("Audio exceeds 16 MiB");
                }
                Files.write(temp, bytes);
                // Decoding the temp copy validates the audio before any file is named or replaced.
                HitSoundDecoder.Pcm pcm = HitSoundDecoder.decode(temp);
                // The first 24 hex digits of the SHA-256 of the bytes, so the same content always
                // gets the same name.
                String file = "totem-" + HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                        .digest(bytes)).substring(0, 24) + ext;
                Path target = dir.resolve(file);
                // An existing target with identical bytes is kept and the temp file is dropped;
                // otherwise the temp file replaces it atomically.
                if (!Files.exists(target) || Files.mismatch(temp, target) != -1L) {
                    Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING,
                            StandardCopyOption.ATOMIC_MOVE);
                }
                return new Imported(file, pcm);
            } catch (Exception e) {
                throw new CompletionException(e);
            } finally {
                if (temp != null) {
                    try { Files.deleteIfExists(temp); } catch (java.io.IOException ignored) {}
                }
            }
        }, IO).whenComplete((result, error) -> class_310.method_1551().execute(() -> {
            busy = false;
            if (ticket != generation || config != ZaltaRelClient.config()
                    || config.totemSound != options) return;
            if (error != null) {
                fail(error);
                return;
            }
            stop();
            audio = result.pcm;
            // Setting requested too keeps ensureLoaded from decoding the file again.
            loaded = requested = result.file;
            options.file = result.file;
            options.label = source.getFileName().toString();
            // Importing switches on the custom sound, totem pop and totem sound playback, then
            // saves the config.
            options.enabled = true;
            config.totemPop.enabled = true;
            config.effects.playTotemSound = true;
            ZaltaRelClient.saveConfig();
        }));
        return true;
    }

    private record Imported(String file, HitSoundDecoder.Pcm pcm) {}

    private static void fail(Throwable error) {
        failed = true;
        LoggerFactory.getLogger("ZaltaRel/TotemAudio").warn("Unable to prepare totem audio", error);
    }
}
