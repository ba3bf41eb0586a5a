/*
 * Runs offline speech recognition on a background daemon thread and turns recognised phrases into
 * configuration changes on the main thread. On each call, tick decides whether voice should run,
 * restarts the worker when language or microphone changes, and applies at most one queued command.
 * The worker installs the model if needed, loads it with a grammar-limited decoder, and reads a 16
 * kHz mono line. It publishes level and sample counts and offers parsed commands into a small
 * bounded queue. A generation counter shared by tick, stop and the worker lets a superseded worker
 * see that it is stale and exit without overwriting the state.
 */
package com.zaltarel.client.voice;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.browser.WorldComputer;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesHomeScreen;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.util.DevelopmentAudit;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.slf4j.LoggerFactory;

/** Offline Vosk lifecycle: model install/load, microphone owner, grammar-limited recognition. */
public final class VoiceAssistant {
    /**
     * The worker sets the progress states. DOWNLOAD_FAILED, NO_MICROPHONE and FAILED remain until
     * stop() clears attempted, because tick will not start another worker before then.
     */
    public enum State { OFF, DOWNLOADING, INSTALLING, DOWNLOAD_FAILED, LOADING, LISTENING, NO_MICROPHONE, FAILED }
    /**
     * 16-bit signed little-endian mono, so each sample is two bytes. The level loop builds every
     * sample low byte first, which relies on this byte order.
     */
    private static final AudioFormat FORMAT = new AudioFormat(16_000F, 16, 1, true, false);
    private static final DataLine.Info LINE = new DataLine.Info(TargetDataLine.class, FORMAT);
    /**
     * Capacity is four. The worker uses offer, so commands recognised while the queue is full are
     * dropped.
     */
    private static final ArrayBlockingQueue<VoiceCommands.Command> pending = new ArrayBlockingQueue<>(4);
    private static volatile State state = State.OFF;
    /**
     * Every start and every stop increments generation. Each worker keeps the value it was started
     * with as its token.
     */
    private static volatile TargetDataLine microphone; private static volatile Thread worker; private static volatile long generation;
    private static volatile int level; private static volatile long samples; private static volatile int downloadPercent; private static String signature = ""; private static long lastAction;
    private static boolean attempted;
    /**
     * The empty entry stands for the system default input line.
     */
    private static List<String> devices = List.of("");

    public static State state() { return state; }
    public static int level() { return level; }
    public static long samples() { return samples; }
    public static boolean running() { return worker != null || microphone != null; }

    public static Path modelDirectory(boolean russian) {
        return FabricLoader.getInstance().getConfigDir().resolve("zaltarel/voice-models")
            .resolve(russian ? "vosk-model-small-ru-0.22" : "vosk-model-small-en-us-0.15");
    }
    public static List<String> devices() { return devices; }
    /**
     * Builds a fresh list with the default entry first, followed by the names of mixers that
     * support LINE. The whole reference is then swapped, so readers see either the old list or the
     * new one.
     */
    public static void refreshDevices() {
        ArrayList<String> result = new ArrayList<>(); result.add("");
        for (Mixer.Info info : AudioSystem.getMixerInfo()) if (AudioSystem.getMixer(info).isLineSupported(LINE)) result.add(info.getName());
        devices = List.copyOf(result);
    }
    /**
     * DOWNLOADING appends downloadPercent and LISTENING appends the 0–100 level to the localized
     * text.
     */
    public static String status(BubblesConfig config) {
        return switch (state) {
            case OFF -> BubblesText.text(config, "Microphone off", "Микрофон выключен");
            case DOWNLOADING -> BubblesText.text(config, "Downloading speech model · ", "Скачивание речевой модели · ") + downloadPercent + "%";
            case INSTALLING -> BubblesText.text(config, "Installing speech model…", "Установка речевой модели…");
            case DOWNLOAD_FAILED -> BubblesText.text(config, "Model download failed. Check internet / disk space and press Retry.", "Не удалось установить модель. Проверь интернет / место на диске и нажми «Повторить запуск».");
            case LOADING -> BubblesText.text(config, "Loading speech model…", "Загрузка речевой модели…");
            case LISTENING -> BubblesText.text(config, "Listening offline · ", "Слушаю локально · ") + level + "%";
            case NO_MICROPHONE -> BubblesText.text(config, "Microphone unavailable. Select input and retry.", "Микрофон недоступен. Выбери вход и повтори.");
            case FAILED -> BubblesText.text(config, "Speech engine failed. See latest.log.", "Ошибка распознавания. См. latest.log.");
        };
    }

    /** Main-thread lifecycle. Audio/inference never touch Minecraft state. */
    public static void tick(class_310 client) {
        BubblesConfig config = ZaltaRelClient.config();
        // Voice runs only when the feature is enabled, both client fields are non-null and no
        // development audit is running.
        boolean active = config.enabled(VisualFeature.VOICE_ASSISTANT) && client.field_1687 != null && client.field_1724 != null && !DevelopmentAudit.isRunning();
        // Stops only when something was started, so idle ticks do not keep bumping generation.
        if (!active) { if (attempted || worker != null) stop(); return; }
        // With the default device and English, the signature is "ENGLISH\n". Any change calls
        // stop, which clears attempted, so the same tick starts a fresh worker.
        String wanted = config.voice.language.name() + '\n' + config.voice.microphone;
        if (!wanted.equals(signature)) { stop(); signature = wanted; }
        if (!attempted && worker == null) {
            // The new token makes every older worker's token stale.
            attempted = true; state = State.LOADING; long token = ++generation;
            // Config values are captured here, so the worker never reads the config later.
            boolean ru = config.voice.language == BubblesConfig.Voice.Language.RUSSIAN; String device = config.voice.microphone; Path model = modelDirectory(ru);
            worker = Thread.ofPlatform().daemon().name("Bubbles-offline-voice").unstarted(() -> listen(token, ru, device, model));
            worker.start();
        }
        VoiceCommands.Command action = pending.poll();
        // Commands polled within 700 ms of the last executed one are discarded. A command at t=0
        // runs, and one polled at t=0.5 s is lost. After a command runs, anything else already
        // queued is cleared.
        if (action != null && System.nanoTime() - lastAction > 700_000_000L) { lastAction = System.nanoTime(); execute(client, action); pending.clear(); }
    }

    /**
     * A worker is stale once generation has moved on or its thread has been interrupted.
     */
    private static boolean current(long token) { return generation == token && !Thread.currentThread().isInterrupted(); }

    private static void listen(long token, boolean ru, String device, Path path) {
        try {
            // The percentage is bytes*100/total, so 5,000,000 of 20,000,000 gives 25. A total of 0
            // divides by 1. The cancel check returns true once this worker is stale.
            try { VoiceModelInstaller.ensureInstalled(path.getParent(), ru ? VoiceModelInstaller.RUSSIAN : VoiceModelInstaller.ENGLISH,
                (phase, bytes, total) -> { if (current(token)) { downloadPercent = (int) (bytes * 100L / Math.max(1L, total)); state = phase == VoiceModelInstaller.Phase.DOWNLOADING ? State.DOWNLOADING : State.INSTALLING; } },
                () -> !current(token)); }
            catch (IOException failure) { if (current(token)) { state = State.DOWNLOAD_FAILED; LoggerFactory.getLogger("ZaltaRel/Voice").error("Speech model installation failed; retry from voice settings", failure); } return; }
            // Checked again because stop may have run during the install.
            if (!current(token)) return; state = State.LOADING;
            // Try-with-resources closes the decoder before the model.
            try (VoiceEngine.Model model = new VoiceEngine.Model(path.toString()); VoiceEngine.Decoder recognizer = new VoiceEngine.Decoder(model, VoiceCommands.grammar(ru, model))) {
                if (!current(token)) return;
                TargetDataLine line = null;
                try {
                    // A named device must match exactly and support LINE. Otherwise the default
                    // line below is used.
                    if (!device.isBlank()) for (Mixer.Info info : AudioSystem.getMixerInfo()) if (info.getName().equals(device) && AudioSystem.getMixer(info).isLineSupported(LINE)) { line = (TargetDataLine) AudioSystem.getMixer(info).getLine(LINE); break; }
                    if (line == null) line = (TargetDataLine) AudioSystem.getLine(LINE);
                    // The 16,000-byte buffer holds half a second at 32,000 bytes/s. The line is
                    // published to microphone before it starts, so stop() can close it.
                    line.open(FORMAT, 16_000); microphone = line; if (!current(token)) return; samples = 0; line.start(); state = State.LISTENING; byte[] audio = new byte[4096];
                    while (current(token)) {
                        // Masking with ~1 keeps whole two-byte samples. The loop sleeps 15 ms when
                        // nothing is buffered.
                        int available = Math.min(audio.length, line.available()) & ~1; if (available == 0) { Thread.sleep(15); continue; }
                        // Level is the RMS divided by 100 and capped at 100. An RMS of 3277 gives
                        // 32, and full scale (32767) gives 327, which is capped to 100.
                        int count = line.read(audio, 0, available); if (count <= 0) continue; samples += count / 2L; long energy = 0; for (int i = 0; i < count; i += 2) { int sample = (short) ((audio[i] & 255) | (audio[i + 1] << 8)); energy += (long) sample * sample; } level = Math.min(100, (int) Math.sqrt(energy / (count / 2.0)) / 100);
                        // The decoder returns true at the end of an utterance. A result without
                        // "text" is parsed as an empty string.
                        if (recognizer.acceptWaveForm(audio, count)) { JsonObject json = JsonParser.parseString(recognizer.getResult()).getAsJsonObject(); VoiceCommands.Command action = VoiceCommands.parseCommand(json.has("text") ? json.get("text").getAsString() : "", ru); if (action != null && current(token)) pending.offer(action); }
                    }
                } catch (LineUnavailableException | IllegalArgumentException | SecurityException unavailable) { if (current(token)) state = State.NO_MICROPHONE; }
                finally { if (line != null) { line.stop(); line.close(); } if (microphone == line) microphone = null; level = 0; }
            }
        } catch (InterruptedException interrupted) { Thread.currentThread().interrupt(); }
        catch (Exception | LinkageError failure) { if (current(token)) { state = State.FAILED; LoggerFactory.getLogger("ZaltaRel/Voice").error("Offline voice engine failed", failure); } }
        finally { if (worker == Thread.currentThread()) worker = null; }
    }

    /**
     * Closes the microphone directly so a blocked read returns, then interrupts the worker. The
     * worker's own finally block stops and closes the line again.
     */
    public static void stop() { generation++; attempted = false; pending.clear(); state = State.OFF; level = 0; TargetDataLine line = microphone; if (line != null) { line.stop(); line.close(); } Thread thread = worker; if (thread != null) thread.interrupt(); }

    public static void execute(class_310 client, VoiceCommands.Action action) {
        BubblesConfig config = ZaltaRelClient.config();
        switch (action) {
            // Opens the home screen only when no screen is showing.
            case OPEN -> { if (client.field_1755 == null) ZaltaRelClient.openHomeScreen(client); }
            // Closes the home screen through its own method. Any other screen from the same
            // package is replaced with null.
            case CLOSE -> { if (client.field_1755 instanceof BubblesHomeScreen home) home.method_25419(); else if (client.field_1755 != null && client.field_1755.getClass().getPackageName().equals(BubblesHomeScreen.class.getPackageName())) client.method_1507(null); }
            case RAINBOW_ON -> { config.customSky.enabled = true; config.sky.rainbow = true; }
            case RAINBOW_OFF -> config.sky.rainbow = false;
            case AURORA_ON -> { config.customSky.enabled = true; config.sky.aurora = true; }
            case AURORA_OFF -> config.sky.aurora = false;
            case SKY_ON -> config.customSky.enabled = true;
            case SKY_OFF -> config.customSky.enabled = false;
            case FOG_ON -> config.fog.enabled = true;
            case FOG_OFF -> config.fog.enabled = false;
            case WINGS_ON -> config.playerWings.enabled = true;
            case WINGS_OFF -> config.playerWings.enabled = false;
            case HAT_ON -> config.chineseHat.enabled = true;
            case HAT_OFF -> config.chineseHat.enabled = false;
            case FAKE_ON -> config.fakePlayer.enabled = true;
            case FAKE_OFF -> config.fakePlayer.enabled = false;
            case CROSSHAIR_ON -> config.customCrosshair.enabled = true;
            case CROSSHAIR_OFF -> config.customCrosshair.enabled = false;
            case SCREEN_PLACE -> WorldComputer.place();
            case SCREEN_REMOVE -> WorldComputer.close();
            // Disables the feature and shuts the worker down immediately.
            case STOP -> { config.voiceAssistant.enabled = false; stop(); }
            default -> { }
        }
        // The config is saved after every action, including OPEN, CLOSE and unhandled ones.
        ZaltaRelClient.saveConfig();
        // The confirmation is sent with true as its second argument. The label language follows
        // the config.
        if (config.voice.feedback && client.field_1724 != null) client.field_1724.method_7353(class_2561.method_43470("Bubbles · " + VoiceCommands.label(action, BubblesText.isRussian(config))), true);
    }

    /** Applies a parsed voice command and, if feedback is on, confirms it in the action bar. */
    public static void execute(class_310 client, VoiceCommands.Command command) {
        // A null command is ignored.
        if (command == null) return;
        if (command.action() != null) { execute(client, command.action()); return; }
        BubblesConfig config = ZaltaRelClient.config();
        // A settings command opens a new home screen with the feature selected. This happens only
        // when no screen is showing or the home screen is already open.
        if (command.settings()) {
            if (client.field_1755 == null || client.field_1755 instanceof BubblesHomeScreen) {
                BubblesHomeScreen screen = new BubblesHomeScreen(null); client.method_1507(screen); screen.selectFeature(command.feature());
            }
        } else {
            config.module(command.feature()).enabled = command.enabled();
            // Turning the voice assistant off by voice stops the worker now, rather than on the
            // next tick.
            if (command.feature() == VisualFeature.VOICE_ASSISTANT && !command.enabled()) stop();
            ZaltaRelClient.saveConfig();
        }
        // The feedback reads as feature name, then "settings" or the on/off word, localized.
        if (config.voice.feedback && client.field_1724 != null) {
            client.field_1724.method_7353(class_2561.method_43470("Bubbles · " + BubblesText.featureName(config, command.feature()) + " · "
                + (command.settings() ? BubblesText.text(config, "settings", "настройки") : BubblesText.text(config, command.enabled() ? "on" : "off", command.enabled() ? "включено" : "выключено"))), true);
        }
    }
}
