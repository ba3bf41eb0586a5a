/*
 * Imports, decodes and plays a user-chosen MP3 or WAV hit sound as in-memory PCM. File dialogs,
 * decoding and imports run as jobs on one daemon thread, and each completion is handed to
 * class_310.method_1551().execute before it updates the shared static state. The busy flag lets
 * only one such job run at a time, and results are dropped if the active config object or its file
 * changed meanwhile. Playback is throttled by intervalMs, with at most one deferred play that tick
 * performs later, and caps live voices at four. Each voice reads the decoded samples through its
 * own PcmStream from stream().
 */
package com.zaltarel.client.audio;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.module.VisualFeature;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.HexFormat;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.sound.sampled.AudioFormat;

import net.minecraft.class_1102;
import net.minecraft.class_1111;
import net.minecraft.class_1113;
import net.minecraft.class_1144;
import net.minecraft.class_1146;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_4234;
import net.minecraft.class_5862;

import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;
import org.slf4j.LoggerFactory;

public final class CustomHitSound {
    public static final class_2960 ID = ZaltaRelClient.id("custom_hit");
    public static final class_2960 LOCATION = ZaltaRelClient.id("sounds/custom_hit.ogg");
    /**
     * One thread runs dialog, decode and import jobs one after another. It is a daemon so it
     * cannot keep the JVM alive.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> { Thread t = new Thread(r, "Bubbles hit sound loader"); t.setDaemon(true); return t; });
    /**
     * Holds the decoded audio. It is swapped only after stop(), so no voice keeps playing the
     * previous buffer.
     */
    private static volatile HitSoundDecoder.Pcm audio;
    /**
     * requested is the file last asked for and blocks repeat loads. loaded is the file that audio
     * was decoded from, and isReady compares it with the config.
     */
    private static String requested = "", loaded = "";
    private static volatile boolean busy;
    private static String error = "";
    /**
     * System.nanoTime() of the last real play. stop() resets it to 0.
     */
    private static long lastPlay;
    /**
     * Config whose throttled play is still pending. Repeated throttled hits collapse into this
     * single entry.
     */
    private static BubblesConfig queued;
    private record Voice(class_1113 sound, long started) {}
    /**
     * Voices in start order, so the oldest is at the front.
     */
    private static final ArrayDeque<Voice> voices = new ArrayDeque<>();

    private CustomHitSound() {}
    /**
     * Checks in priority order: loading, then error, then not ready. Otherwise it shows the
     * duration, e.g. 1.254 seconds formats as "Ready · 1.25 s".
     */
    public static String status(BubblesConfig c) {
        if (busy) return tr(c, "Loading audio…", "Загрузка звука…");
        if (!error.isEmpty()) return tr(c, "Cannot load audio. Choose a valid MP3/WAV, up to 16 MB.",
                "Не удалось загрузить звук. Выбери исправный MP3/WAV до 16 МБ.");
        if (!isReady(c)) return tr(c, "Choose a file or drop it into this window.", "Выбери файл или перетащи его в это окно.");
        return tr(c, "Ready · ", "Готово · ") + String.format(Locale.ROOT, "%.2f", audio.seconds())
                + tr(c, " s", " с") + (audio.trimmed()
                ? tr(c, " · first 5 seconds", " · первые 5 секунд") : "");
    }
    private static String tr(BubblesConfig c, String en, String ru) {
        return BubblesText.text(c, en, ru);
    }
    public static boolean isReady(BubblesConfig c) { return audio != null && loaded.equals(c.hitSound.file); }
    public static boolean isLoading() { return busy; }

    public static void ensureLoaded(BubblesConfig c) {
        // requested is set before the job finishes, so repeated tick calls do not resubmit the
        // same file. After a failure it stays set, so the file is not retried until reload.
        if (busy || c.hitSound.file.isBlank() || requested.equals(c.hitSound.file)) return;
        String file = c.hitSound.file;
        requested = file;
        busy = true;
        error = "";
        CompletableFuture.supplyAsync(() -> {
            try { return HitSoundDecoder.decode(ZaltaRelClient.configManager().getAssetsDir().resolve(file)); }
            catch (Exception e) { throw new CompletionException(e); }
        }, IO).whenComplete((pcm, failure) -> class_310.method_1551().execute(() -> {
            busy = false;
            // Clearing requested lets the next tick request whatever file is current now.
            if (c != ZaltaRelClient.config()) { requested = ""; return; }
            if (!c.hitSound.file.equals(file)) { requested = ""; return; }
            if (failure != null) { fail(failure); return; }
            // Stops voices still playing the previous audio before it is replaced.
            stop();
            audio = pcm;
            loaded = file;
            error = "";
        }));
    }
    /**
     * Clearing requested forces the same file to be decoded again.
     */
    public static void reload(BubblesConfig c) { if (!busy) { requested = ""; ensureLoaded(c); } }

    public static void tick(BubblesConfig c) {
        ensureLoaded(c);
        if (queued == null) return;
        // Drops the pending play if the config was replaced, volume is 0, audio isn't ready or the
        // feature is off.
        if (queued != c || c.hitSound.volume == 0 || !isReady(c) || !c.enabled(VisualFeature.CUSTOM_HIT_SOUND)) {
            queued = null;
            return;
        }
        // Converts milliseconds to nanoseconds, e.g. 80 ms becomes 80,000,000 ns.
        long interval = c.hitSound.intervalMs * 1_000_000L;
        if (System.nanoTime() - lastPlay >= interval) play(c, false);
    }
    public static void chooseFile(BubblesConfig c) {
        if (busy) return;
        busy = true;
        // The stack frame frees the native filter strings once the dialog returns.
        CompletableFuture.supplyAsync(() -> { try (MemoryStack stack = MemoryStack.stackPush()) {
            String result = TinyFileDialogs.tinyfd_openFileDialog(tr(c, "Custom hit sound", "Свой звук удара"),
                    ZaltaRelClient.configManager().getAssetsDir().toString() + File.separator,
                    stack.pointers(stack.UTF8("*.mp3"), stack.UTF8("*.wav")), "MP3 / WAV", false);
            // A null result means the dialog was cancelled, and nothing is imported.
            return result == null ? null : Path.of(result);
        }}, IO).whenComplete((path, failure) -> class_310.method_1551().execute(() -> {
            busy = false;
            if (c != ZaltaRelClient.config()) { requested = ""; return; }
            // busy was cleared just above, which lets importFile claim it again.
            if (failure != null) fail(failure); else if (path != null) importFile(path, c);
        }));
    }

    public static void importFile(Path source, BubblesConfig c) {
        if (busy) return;
        busy = true;
        error = "";
        CompletableFuture.supplyAsync(() -> {
            Path temporary = null;
            try {
                String name = source.getFileName().toString().toLowerCase(Locale.ROOT);
                // The match ignores case, e.g. "Hit.MP3" yields ".mp3". Any other extension is
                // rejected.
                String ext = name.endsWith(".mp3") ? ".mp3" : name.endsWith(".wav") ? ".wav" : "";
                if (ext.isEmpty()) throw new IOException("Choose MP3 or WAV");
                Path dir = ZaltaRelClient.configManager().getAssetsDir();
                Files.createDirectories(dir);
                // The copy goes into the assets directory so that the later move stays within one
                // directory.
                temporary = Files.createTempFile(dir, "hit-import-", ext);
                try (InputStream input = Files.newInputStream(source); OutputStream output = Files.newOutputStream(temporary)) {
                    // Read one byte past the 16 MiB limit to detect oversized files
                    byte[] bytes = input.readNBytes(16777217);
                    if (bytes.length > 16777216) throw new IOException("Audio exceeds 16 MiB");
                    output.write(bytes);
                }
                // Decoding before hashing means an invalid file throws here and nothing is kept.
                HitSoundDecoder.Pcm pcm = HitSoundDecoder.decode(temporary);
                // Content-addressed name: the first 24 hex digits (96 bits) of the SHA-256 of the
                // bytes, e.g. "hit-<24 hex>.mp3". Identical audio maps to the same name.
                String hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(temporary)));
                String file = "hit-" + hash.substring(0, 24) + ext;
                Path target = dir.resolve(file);
                // If that name already exists, the existing file is reused and the temp copy is
                // deleted in finally.
                if (!Files.exists(target)) Files.move(temporary, target);
                return new Imported(file, pcm);
            } catch (Exception e) { throw new CompletionException(e); }
            finally { if (temporary != null) try { Files.deleteIfExists(temporary); } catch (IOException ignored) {} }
        }, IO).whenComplete((result, failure) -> class_310.method_1551().execute(() -> {
            busy = false;
            if (c != ZaltaRelClient.config()) { requested = ""; return; }
            if (failure != null) { fail(failure); return; }
            stop();
            audio = result.pcm;
            // Setting requested too stops ensureLoaded from decoding the new file again.
            loaded = requested = result.file;
            c.hitSound.file = result.file;
            c.customHitSound.enabled = true;
            // The label keeps the original file name, while file holds the hashed name.
            c.hitSound.label = source.getFileName().toString();
            error = "";
            if (c == ZaltaRelClient.config()) ZaltaRelClient.saveConfig();
        }));
    }
    private record Imported(String file, HitSoundDecoder.Pcm pcm) {}
    private static void fail(Throwable failure) {
        error = "invalid";
        LoggerFactory.getLogger("ZaltaRel/Audio").warn("Unable to load custom hit audio", failure);
    }

    /**
     * preview skips the feature toggle and the interval throttle.
     */
    public static void play(BubblesConfig c, boolean preview) {
        ensureLoaded(c);
        if (!isReady(c) || c.hitSound.volume == 0 || !preview && !c.enabled(VisualFeature.CUSTOM_HIT_SOUND)) return;
        long now = System.nanoTime(), interval = c.hitSound.intervalMs * 1_000_000L;
        // A hit inside the interval is deferred, and tick plays it once the interval has passed.
        if (!preview && now - lastPlay < interval) { queued = c; return; }
        queued = null;
        lastPlay = now;
        class_1144 manager = class_310.method_1551().method_1483();
        // Prunes voices older than 250 ms for which manager.method_4877 returns false.
        voices.removeIf(v -> now - v.started > 250_000_000L && !manager.method_4877(v.sound));
        while (voices.size() >= 4) manager.method_4870(voices.removeFirst().sound);
        // Volume and pitch are stored as percentages, e.g. 150 becomes 1.5f.
        class_1113 sound = new Cue(c.hitSound.volume / 100f, c.hitSound.pitch / 100f);
        voices.add(new Voice(sound, now));
        manager.method_4873(sound);
    }
    public static void stop() {
        class_1144 manager = class_310.method_1551().method_1483();
        // Every tracked voice is passed to method_4870 before the list is cleared.
        for (Voice voice : voices) manager.method_4870(voice.sound);
        voices.clear();
        lastPlay = 0;
        queued = null;
    }
    public static boolean isPlaying() {
        class_1144 manager = class_310.method_1551().method_1483();
        // Counts only voices for which method_4877 returns true.
        return voices.stream().anyMatch(v -> manager.method_4877(v.sound));
    }
    public static int playingVoices() {
        class_1144 manager = class_310.method_1551().method_1483();
        return (int) voices.stream().filter(v -> manager.method_4877(v.sound)).count();
    }
    public static class_4234 stream() {
        // Reads the volatile field once, so a concurrent swap cannot change it between the check
        // and the use.
        HitSoundDecoder.Pcm pcm = audio;
        if (pcm == null) throw new IllegalStateException("Hit audio is not loaded");
        return new PcmStream(pcm);
    }

    /**
     * Each instance keeps its own read position over the shared sample buffer.
     */
    public static final class PcmStream implements class_4234 {
        private final HitSoundDecoder.Pcm pcm;
        private int position;
        public PcmStream(HitSoundDecoder.Pcm pcm) { this.pcm = pcm; }
        @Override public AudioFormat method_19719() { return pcm.format(); }
        @Override public ByteBuffer method_19720(int size) {
            int frame = pcm.format().getFrameSize();
            // Rounds the request down to whole frames and caps it at the remaining bytes. With a
            // frame of 4 bytes, 4098 becomes 4096, and 100 bytes left gives 100.
            int count = Math.min(pcm.samples().limit() - position, size / frame * frame);
            // Returns null once all samples have been read, or when size is smaller than one
            // frame.
            if (count <= 0) return null;
            // duplicate keeps the shared buffer's position and limit unchanged.
            ByteBuffer part = pcm.samples().duplicate();
            part.position(position).limit(position + count);
            position += count;
            return part.slice();
        }
        /**
         * Moves the position to the end, so further reads return null.
         */
        @Override public void close() { position = pcm.samples().limit(); }
    }

    // Relative, non-attenuated streamed sound backed by the loaded PCM data
    private static final class Cue extends class_1102 {
        private final class_1146 set;
        Cue(float volume, float pitch) {
            super(ID, class_3419.field_15248, class_1113.method_43221());
            this.field_5442 = volume;
            this.field_5441 = pitch;
            this.field_18936 = true;
            this.field_5440 = class_1113.class_1114.field_5478;
            this.field_5444 = new class_1111(ID, class_5862.method_33908(1f), class_5862.method_33908(1f), 1, class_1111.class_1112.field_5474, true, false, 16);
            // The set holds only this cue's own sound instance, and method_4783 returns it.
            this.set = new class_1146(ID, null);
            this.set.method_4885(this.field_5444);
        }
        @Override public class_1146 method_4783(class_1144 manager) { return set; }
    }
}
