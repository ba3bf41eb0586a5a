/*
 * Registers the "bubbles" client command tree and runs a same-view A/B frame-time benchmark. start
 * makes a deep copy of the live config and previews it. Each later call to frame times the gap
 * since the previous call, first with visuals (or only the hand shader) on, then with them off,
 * and then writes a JSON report. cancel puts the original config back if the copy is still
 * current. All state is static, so only one benchmark can run, and starting while one is active
 * cancels it instead.
 */
package com.zaltarel.client.util;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.visual.ReturnCompassVisual;
import com.zaltarel.client.module.visual.TotemPopVisual;
import com.zaltarel.client.render.FrameStatistics;
import com.zaltarel.client.render.HandShaderRenderer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.slf4j.LoggerFactory;

public final class VisualBenchmark {
    /**
     * Frame times in milliseconds, shared by both phases (count is reset between them); frames
     * beyond 50,000 are dropped.
     */
    private static final double[] samples = new double[50_000];
    private static boolean active;
    private static boolean handsOnly;
    private static BubblesConfig original;
    private static BubblesConfig session;
    /**
     * 0 means measuring with visuals on, 1 means measuring with them off.
     */
    private static int phase;
    private static int count;
    private static long started;
    /**
     * Zero means no earlier timestamp, so the next call records no sample.
     */
    private static long previous;
    /**
     * Holds the phase 0 statistics until phase 1 finishes and the report is written.
     */
    private static FrameStatistics enabled;

    private VisualBenchmark() {
    }

    public static void register() {
        DevelopmentSync.register();
        // "hands" is nested under "benchmark" and "clear" under "mark", giving the commands
        // "bubbles benchmark hands" and "bubbles mark clear".
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, access) -> dispatcher.register(ClientCommandManager.literal("bubbles")
                .then(ClientCommandManager.literal("benchmark").executes(context -> {
                    start();
                    return 1;
                })
                .then(ClientCommandManager.literal("hands").executes(context -> {
                    start(true);
                    return 1;
                })))
                .then(ClientCommandManager.literal("mark").executes(context -> {
                    // When place returns false, nothing is saved, no feedback is sent and the
                    // command reports 0.
                    if (ReturnCompassVisual.place()) {
                        ZaltaRelClient.saveConfig();
                        context.getSource().sendFeedback(class_2561.method_43470("Bubbles: return point marked"));
                        return 1;
                    }
                    return 0;
                })
                .then(ClientCommandManager.literal("clear").executes(context -> {
                    ReturnCompassVisual.clear();
                    return 1;
                })))
                .then(ClientCommandManager.literal("death").executes(context -> {
                    // Points navigation at the last death and turns the compass on, then persists
                    // both before reporting the compass status.
                    ZaltaRelClient.config().navigation.target = BubblesConfig.Navigation.Target.LAST_DEATH;
                    ZaltaRelClient.config().returnCompass.enabled = true;
                    ZaltaRelClient.saveConfig();
                    context.getSource().sendFeedback(class_2561.method_43470("Bubbles: " + ReturnCompassVisual.status(ZaltaRelClient.config())));
                    return 1;
                }))
                .then(ClientCommandManager.literal("styles").executes(context -> {
                    DevelopmentAudit.startVariants();
                    return 1;
                }))
                .then(ClientCommandManager.literal("audit").executes(context -> {
                    DevelopmentAudit.start();
                    return 1;
                }))
                .then(ClientCommandManager.literal("status").executes(context -> {
                    // The totem pop count is looked up by the UUID of the player who ran the
                    // command.
                    context.getSource().sendFeedback(class_2561.method_43470("Bubbles: " + ZaltaRelClient.modules().modules().size()
                            + " modules; errors: " + ZaltaRelClient.modules().failedFeatures()
                            + "; your totem pops: " + ((TotemPopVisual) ZaltaRelClient.modules().get(VisualFeature.TOTEM_POP)).popCount(context.getSource().getPlayer().method_5667())));
                    return 1;
                }))));
    }

    public static void start() {
        start(false);
    }

    private static void start(boolean hands) {
        // Acts as a toggle: a second start during a run stops it and does not begin a new one.
        if (active) {
            cancel();
            return;
        }
        DevelopmentAudit.cancel();
        class_310 client = class_310.method_1551();
        // Without a player nothing changes, so no state is left half set.
        if (client.field_1724 == null) {
            return;
        }
        original = ZaltaRelClient.config();
        // The benchmark runs on a deep copy so toggles never touch the saved config.
        session = new Gson().fromJson(new Gson().toJson(original), BubblesConfig.class);
        // From here on, frame treats any switch of the current config away from session as a
        // reason to cancel.
        ZaltaRelClient.previewConfig(session);
        handsOnly = hands;
        // In hands mode the hand shader is forced on for phase 0, whatever the saved setting is.
        if (handsOnly) session.handShaderModule.enabled = true;
        active = true;
        phase = 0;
        count = 0;
        started = System.nanoTime();
        previous = 0L;
        ZaltaRelClient.config().masterEnabled = true;
        client.field_1724.method_7353(class_2561.method_43470(BubblesText.text(session,
                "Bubbles A/B: 32 seconds. Keep the same view. Opening a menu restarts the current sample.",
                "Bubbles: замер 32 секунды. Не двигай камеру. Открытие меню перезапускает текущий замер.")), false);
    }

    public static void frame() {
        if (!active) return;
        if (ZaltaRelClient.config() != session) { cancel(); return; }
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) {
            cancel();
            return;
        }
        // While field_1755 is set or method_1569 returns false, the sample restarts: the clock and
        // count reset, so the 5 second warm-up starts over.
        if (client.field_1755 != null || !client.method_1569()) {
            previous = 0L;
            count = 0;
            started = System.nanoTime();
            return;
        }

        long now = System.nanoTime();
        double age = (now - started) * 1.0E-9;
        // Frame times are only recorded after a 5 second warm-up.
        if (age > 5.0 && previous != 0L && count < samples.length) {
            samples[count++] = (now - previous) * 1.0E-6;
        }
        previous = now;
        // Before 16 s, frame only collects samples; the statistics and phase switch below wait for
        // that point.
        if (age < 16.0) return;

        // Only the first count entries are passed along; older values beyond count from earlier
        // phases are left in the array.
        FrameStatistics stats = FrameStatistics.of(samples, count);
        if (phase == 0) {
            // First phase done with visuals on; measure again with them off.
            enabled = stats;
            phase = 1;
            count = 0;
            started = now;
            previous = 0L;
            // The same session copy is edited, so the saved config is never turned off.
            if (handsOnly) session.handShaderModule.enabled = false;
            else ZaltaRelClient.config().masterEnabled = false;
            return;
        }

        try {
            // The report is written into the folder that holds the config file.
            Path dir = ZaltaRelClient.configManager().getConfigFile().getParent();
            LinkedHashMap<String, Object> values = new LinkedHashMap<>();
            values.put("comparison", handsOnly ? "hand shader only" : "master visuals");
            values.put("handShader", session.handShader.style.name());
            values.put("handShaderFailed", HandShaderRenderer.failed());
            // Module flags come from the original config, so they reflect the saved choices rather
            // than benchmark toggles.
            values.put("enabledModules", Arrays.stream(VisualFeature.values()).filter(f -> original.module(f).enabled).map(VisualFeature::id).toList());
            values.put("adaptiveDetail", session.general.adaptiveDetail);
            values.put("targetFps", session.general.targetFps);
            values.put("javaMaxMemoryMiB", Runtime.getRuntime().maxMemory() / 1024L / 1024L);
            values.put("availableProcessors", Runtime.getRuntime().availableProcessors());
            values.put("shaderPackActive", HandShaderRenderer.shaderPackActive());
            values.put("note", "Same-view master-toggle comparison, not a separate vanilla installation. Hardware and scene affect results.");
            // Map.of has no defined iteration order, so these keys follow the ordered keys above
            // in an unspecified order.
            values.putAll(Map.of(
                    "visualsEnabled", enabled,
                    "visualsDisabled", stats,
                    "quality", ZaltaRelClient.config().general.quality.name(),
                    "failedModules", ZaltaRelClient.modules().failedFeatures().toString(),
                    "renderDistance", client.field_1690.method_42503().method_41753(),
                    "fpsLimit", client.field_1690.method_42524().method_41753(),
                    "vsync", client.field_1690.method_42433().method_41753(),
                    "limitReason", client.method_61964().method_66514().name(),
                    "scene", session.sky.scene.name(),
                    "resolution", client.method_22683().method_4489() + "x" + client.method_22683().method_4506()
            ));
            String report = new GsonBuilder().setPrettyPrinting().create().toJson(values);
            // Each mode has one fixed file name, so a new run overwrites the previous report.
            Files.writeString(dir.resolve(handsOnly ? "benchmark-hands.json" : "benchmark-latest.json"), report);
            String template = BubblesText.text(session,
                    "Bubbles: %.0f FPS enabled / %.0f FPS disabled. Report: config/zaltarel/%s",
                    "Bubbles: %.0f FPS с эффектами / %.0f FPS без эффектов. Отчёт: config/zaltarel/%s");
            // Locale.ROOT keeps number formatting the same in every locale, and %.0f rounds FPS to
            // whole numbers.
            client.field_1724.method_7353(class_2561.method_43470(String.format(Locale.ROOT,
                    template,
                    enabled.fps(), stats.fps(), handsOnly ? "benchmark-hands.json" : "benchmark-latest.json")), false);
        } catch (Exception exception) {
            // A failed report is only logged; the player gets no message, and cancel below still
            // runs.
            LoggerFactory.getLogger("ZaltaRel").error("Benchmark report failed", exception);
        }
        // Runs after success or failure, so the benchmark always ends once phase 1 completes.
        cancel();
    }

    public static void cancel() {
        if (!active) return;
        active = false;
        // original is cleared before the restore check, so a second cancel, already stopped by the
        // active check, has nothing left to restore.
        BubblesConfig restore = original;
        original = null;
        // The original is put back only if the benchmark copy is still current; if another config
        // replaced it, that one stays.
        if (ZaltaRelClient.config() == session && restore != null) ZaltaRelClient.previewConfig(restore);
        session = null;
    }
}
