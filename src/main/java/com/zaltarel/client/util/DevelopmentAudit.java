/*
 * Runs a timed, development-only audit of the visual modules. start saves the live config, begin
 * previews a fresh copy for each stage, frame drives each stage and records a result row, and
 * cancel puts the saved config back. Stages are either one per VisualFeature, each enabling a
 * single module, or 16 variant stages that enable a fixed module set and cycle every style enum by
 * stage index. Shared static state links these methods: original being non-null means an audit is
 * running, and session is compared by identity with ZaltaRelClient.config() so that any outside
 * config change ends the run.
 */
package com.zaltarel.client.util;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.browser.MonitorRuntimeChecks;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.emote.Emote;
import com.zaltarel.client.emote.EmoteController;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.visual.KillGhostVisual;
import com.zaltarel.client.module.visual.TotemPopVisual;
import com.zaltarel.client.render.HandShaderRenderer;
import com.zaltarel.client.voice.VoiceRuntimeChecks;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_2663;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_408;

import org.slf4j.LoggerFactory;

/** Development-only smoke audit of the built-in modules and their style variants. */
public final class DevelopmentAudit {
    /**
     * Config that was live before the audit; it is non-null exactly while a run is active, and
     * cancel hands it back to previewConfig.
     */
    private static BubblesConfig original;
    /**
     * Copy currently being previewed; frame and cancel compare it by reference, not by content,
     * against ZaltaRelClient.config().
     */
    private static BubblesConfig session;
    /**
     * One row per finished stage, in stage order; cleared only by start, so rows from an
     * interrupted run stay until the next start.
     */
    private static final List<Map<String, Object>> results = new ArrayList<>();
    /**
     * Stage index: in module mode it indexes VisualFeature.values(), and in variant mode it runs 0
     * to 15 and is reduced modulo each style enum's length.
     */
    private static int phase;
    private static int frames;
    private static boolean variants;
    /**
     * System.nanoTime() at stage start; begin resets it, and frame resets it again while a
     * class_408 is showing.
     */
    private static long started;
    /**
     * eventsSent makes the synthetic events fire once per stage; eventPassed starts true and only
     * the TOTEM_POP stage can turn it false.
     */
    private static boolean eventsSent;
    private static boolean eventPassed;
    /**
     * Limits variant mode to one queued screenshot per stage.
     */
    private static boolean imageSaved;

    /**
     * Screenshot file name queued by frame and consumed by captureAfterFrame, so the shot is taken
     * after the frame rather than during the audit step.
     */
    private static String pendingCapture;

    private DevelopmentAudit() {
    }

    public static boolean isRunning() {
        return original != null;
    }

    public static void start() {
        start(false);
    }

    public static void startVariants() {
        start(true);
    }

    /**
     * Returns silently unless this is a development environment, client.method_1542() is true,
     * field_1724 is set and no audit is already running.
     */
    private static void start(boolean variantMode) {
        class_310 client = class_310.method_1551();
        if (!FabricLoader.getInstance().isDevelopmentEnvironment() || !client.method_1542()
                || client.field_1724 == null || original != null) {
            return;
        }
        // Any running VisualBenchmark is cancelled first, so the two never preview configs at the
        // same time.
        VisualBenchmark.cancel();
        variants = variantMode;
        original = ZaltaRelClient.config();
        results.clear();
        phase = 0;
        begin();
        // The variant message hard-codes 16 stages; at 2.4 s each that is at least 38.4 s, shown
        // rounded to 39.
        client.field_1724.method_7353(class_2561.method_43470(variants
                ? "Bubbles style audit: 16 stages, 39 seconds. Settings restore automatically."
                : "Bubbles development smoke audit: " + VisualFeature.values().length + " modules. Settings restore automatically."), false);
    }

    private static void begin() {
        // A JSON round trip builds a new object from the saved original for every stage, so
        // settings from earlier stages never carry over and original is not modified.
        BubblesConfig copy = new Gson().fromJson(new Gson().toJson(original), BubblesConfig.class);
        copy.masterEnabled = true;
        // Every module is switched off first, so each stage enables only the modules chosen below.
        for (VisualFeature module : VisualFeature.values()) copy.module(module).enabled = false;
        if (variants) {
            for (VisualFeature feature : new VisualFeature[]{VisualFeature.HIT_PARTICLES, VisualFeature.SKY_PARTICLES,
                    VisualFeature.CUSTOM_CROSSHAIR, VisualFeature.VIEW_MODEL, VisualFeature.HAND_SHADER,
                    VisualFeature.PLAYER_WINGS, VisualFeature.CHINESE_HAT, VisualFeature.ENTITY_AURA,
                    VisualFeature.CUSTOM_SKY, VisualFeature.TARGET_MARKER, VisualFeature.BUBBLE_TRAIL,
                    VisualFeature.WARDROBE, VisualFeature.WOUNDS, VisualFeature.PLAYER_GLOW,
                    VisualFeature.FAKE_PLAYER}) {
                copy.module(feature).enabled = true;
            }
            // Each style is picked by phase modulo the enum length; for an enum with 4 values,
            // stage 5 picks index 1. Enums longer than 16 values are never fully reached.
            copy.effects.hitParticleStyle = BubblesConfig.Effects.ParticleStyle.values()[phase % BubblesConfig.Effects.ParticleStyle.values().length];
            copy.effects.skyParticleStyle = BubblesConfig.Effects.SkyParticleStyle.values()[phase % BubblesConfig.Effects.SkyParticleStyle.values().length];
            copy.crosshair.style = BubblesConfig.Crosshair.Style.values()[phase % BubblesConfig.Crosshair.Style.values().length];
            copy.cosmetics.wingStyle = BubblesConfig.Cosmetics.WingStyle.values()[phase % BubblesConfig.Cosmetics.WingStyle.values().length];
            copy.cosmetics.headwearStyle = BubblesConfig.Cosmetics.HeadwearStyle.values()[phase % BubblesConfig.Cosmetics.HeadwearStyle.values().length];
            copy.handShader.style = BubblesConfig.HandShader.Style.values()[phase % BubblesConfig.HandShader.Style.values().length];
            copy.handShader.strength = 85;
            copy.handShader.texture = 30;
            copy.viewModel.swingStyle = BubblesConfig.ViewModel.SwingStyle.values()[phase % BubblesConfig.ViewModel.SwingStyle.values().length];
            copy.sky.scene = BubblesConfig.Sky.Scene.values()[phase % BubblesConfig.Sky.Scene.values().length];
            copy.sky.sceneStrength = 100;
            copy.sky.sceneSpeed = 65;
            copy.sky.aurora = false;
            copy.sky.softClouds = false;
            copy.sky.mode = BubblesConfig.Sky.Mode.FIXED;
            copy.sky.fixedTime = 18_000;
            copy.cosmetics.outfit = BubblesConfig.Cosmetics.Outfit.values()[phase % BubblesConfig.Cosmetics.Outfit.values().length];
            copy.cosmetics.trailStyle = BubblesConfig.Cosmetics.TrailStyle.values()[phase % BubblesConfig.Cosmetics.TrailStyle.values().length];
            copy.targetMarkerOptions.style = BubblesConfig.TargetMarker.Style.values()[phase % BubblesConfig.TargetMarker.Style.values().length];
            copy.effects.customHitParticles = true;
            copy.effects.useCustomParticleImage = false;
            copy.crosshair.useCustomImage = false;
        } else copy.module(VisualFeature.values()[phase]).enabled = true;
        // These general flags apply in both modes, so the visuals stay active while the debug HUD
        // or chat is open.
        copy.general.renderInDebugHud = true;
        copy.general.showWhileChatOpen = true;
        copy.cosmetics.showSelfInFirstPerson = true;
        // session is set before previewing; frame cancels the run on its next call unless
        // ZaltaRelClient.config() returns this same object.
        session = copy;
        ZaltaRelClient.previewConfig(copy);
        started = System.nanoTime();
        frames = 0;
        eventsSent = false;
        eventPassed = true;
        imageSaved = false;
    }

    /**
     * Per-frame driver: it checks that the run is still valid, fires the synthetic events once,
     * waits 2.4 s, stores a result row and then either starts the next stage or writes the report.
     */
    public static void frame() {
        if (original == null) return;
        if (ZaltaRelClient.config() != session) { cancel(); return; }
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) { cancel(); return; }
        // A class_408 only pauses the stage, by restarting its clock and frame count, so the time
        // measured covers frames without it; any other value of field_1755 ends the run.
        if (client.field_1755 != null) {
            if (!(client.field_1755 instanceof class_408)) { cancel(); return; }
            started = System.nanoTime();
            frames = 0;
            return;
        }
        if (!eventsSent) {
            eventsSent = true;
            if (variants) EmoteController.play(Emote.values()[phase % Emote.values().length]);
            // Target is the first living entity other than the player that passes method_5805; if
            // there is none, the player itself is used.
            class_1309 target = client.field_1724;
            for (class_1297 entity : client.field_1687.method_18112()) {
                if (entity instanceof class_1309 living && entity != client.field_1724 && entity.method_5805()) {
                    target = living;
                    break;
                }
            }
            // Attack, confirmed hit and hurt callbacks all read the config again, which is session
            // at this point; the hurt position is method_73189() offset by (5, 0, 5).
            ZaltaRelClient.modules().onAttack(client, client.field_1724, class_1268.field_5808, target, ZaltaRelClient.config());
            ZaltaRelClient.modules().onConfirmedHit(client, target, ZaltaRelClient.config());
            ZaltaRelClient.modules().onPlayerHurt(client, client.field_1724.method_73189().method_1031(5, 0, 5), ZaltaRelClient.config());
            if (!variants && VisualFeature.values()[phase] == VisualFeature.KILL_GHOST) {
                ((KillGhostVisual)ZaltaRelClient.modules().get(VisualFeature.KILL_GHOST)).capture(client, target);
            }
            // Passes only if popCount for the target's method_5667 id rises by exactly one after
            // handing a class_2663 with byte 35 to method_11148; with 2 pops before, it needs 3
            // after.
            if (!variants && VisualFeature.values()[phase] == VisualFeature.TOTEM_POP) {
                TotemPopVisual totems = (TotemPopVisual)ZaltaRelClient.modules().get(VisualFeature.TOTEM_POP);
                int before = totems.popCount(target.method_5667());
                client.method_1562().method_11148(new class_2663(target, (byte)35));
                eventPassed = totems.popCount(target.method_5667()) == before + 1;
            }
        }
        frames++;
        double seconds = (System.nanoTime() - started) * 1.0e-9;
        // Queues at most one shot in each of variant stages 0 to 4, after 1.6 s, and only when
        // method_31034() is true; the name includes the hand style, for example "hand-style-150-"
        // plus the style name in lower case plus ".png".
        if (variants && phase < 5 && seconds > 1.6 && !imageSaved && client.field_1690.method_31044().method_31034()) {
            imageSaved = true;
            pendingCapture = "hand-style-150-" + session.handShader.style.name().toLowerCase(Locale.ROOT) + ".png";
        }
        // After 2.4 s the stage ends; smokeFps then equals frames divided by seconds, for example
        // 150 frames over 2.5 s gives 60.
        if (seconds < 2.4) return;
        VisualFeature feature = VisualFeature.values()[phase];
        // Variant rows record the styles actually previewed from session, plus the method_31044
        // name and the failed features as a string; LinkedHashMap keeps the JSON keys in this
        // order.
        if (variants) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("stage", phase);
            row.put("handShader", session.handShader.style);
            row.put("handShaderFailed", HandShaderRenderer.failed());
            row.put("hitStyle", session.effects.hitParticleStyle);
            row.put("skyStyle", session.effects.skyParticleStyle);
            row.put("crosshair", session.crosshair.style);
            row.put("scene", session.sky.scene); row.put("wings", session.cosmetics.wingStyle); row.put("headwear", session.cosmetics.headwearStyle);
            row.put("outfit", session.cosmetics.outfit); row.put("emote", Emote.values()[phase % Emote.values().length]);
            row.put("trail", session.cosmetics.trailStyle); row.put("targetMarker", session.targetMarkerOptions.style);
            row.put("swing", session.viewModel.swingStyle); row.put("perspective", client.field_1690.method_31044().name());
            row.put("frames", frames); row.put("failedModules", ZaltaRelClient.modules().failedFeatures().toString());
            results.add(row);
        }
        else results.add(Map.of("module", feature.id(), "frames", frames, "seconds", seconds,
                "smokeFps", frames / seconds, "runtimeException", ZaltaRelClient.modules().failedFeatures().contains(feature),
                "eventCheckPassed", eventPassed,
                "scope", "single-module callbacks; synthetic attack and totem packet dispatch; not proof of server events or all settings"));
        phase++;
        // The run ends after 16 variant stages, or after one stage per VisualFeature constant in
        // module mode.
        if (phase >= (variants ? 16 : VisualFeature.values().length)) {
            try {
                // The report goes next to the config file; variant reports are named after the
                // method_31044 value, so runs under different values keep separate files. A write
                // failure is only logged, and the run still ends.
                Files.writeString(ZaltaRelClient.configManager().getConfigFile().getParent().resolve(
                        variants ? "style-smoke-" + client.field_1690.method_31044().name().toLowerCase(Locale.ROOT) + ".json" : "module-smoke-audit.json"),
                        new GsonBuilder().setPrettyPrinting().create().toJson(results));
            } catch (Exception exception) { LoggerFactory.getLogger("ZaltaRel").error("Audit report failed", exception); }
            client.field_1724.method_7353(class_2561.method_43470("Bubbles audit done. Runtime failures: " + ZaltaRelClient.modules().failedFeatures()), false);
            // phase now equals the stage limit, so cancel restores the config without logging an
            // interruption.
            cancel();
        } else begin();
    }


    /**
     * Forwards the after-frame hook to every runtime-check class on each call, then takes at most
     * one queued screenshot.
     */
    public static void captureAfterFrame() {
        MediaEffectsRuntimeChecks.afterFrame(); BlockPatternRuntimeChecks.afterFrame(); AppearanceRuntimeChecks.afterFrame();
        LandingSoundRuntimeChecks.afterFrame(); MenuScrollRuntimeChecks.afterFrame();
        UtilityUpgradeRuntimeChecks.afterFrame(); FeedbackRuntimeChecks.afterFrame();
        VoiceRuntimeChecks.afterFrame(); MonitorRuntimeChecks.afterFrame();
        ExplorerRuntimeChecks.afterFrame(); PvpRuntimeChecks.afterFrame();
        StudioRuntimeChecks.afterFrame(); AtmosphereRuntimeChecks.afterFrame();
        UtilityRuntimeChecks.afterFrame(); DevelopmentSignals.afterFrame();
        if (pendingCapture == null) return;
        String name = pendingCapture;
        // The field is cleared before the capture starts, so a queued name is captured once; the
        // capture callback's result is ignored.
        pendingCapture = null;
        class_310 client = class_310.method_1551();
        class_318.method_22690(client.field_1697, name, client.method_1522(), 1, ignored -> {});
    }

    /**
     * Ends any run and can be called when no run is active; in that case nothing is logged or
     * restored.
     */
    public static void cancel() {
        // An interruption is logged only when stages remain; it records the current stage,
        // field_1755, whether the config was replaced and the top 7 stack frames of the caller.
        if (original != null && phase < (variants ? 16 : VisualFeature.values().length)) {
            LoggerFactory.getLogger("ZaltaRel/QA").warn("Smoke interrupted at {}: screen={}, configChanged={}, origin={}",
                    variants ? phase : VisualFeature.values()[phase], class_310.method_1551().field_1755,
                    ZaltaRelClient.config() != session,
                    StackWalker.getInstance().walk(frame -> frame.limit(7).map(Object::toString).toList()));
        }
        pendingCapture = null;
        // original is cleared before previewing, so isRunning is already false during the restore.
        BubblesConfig restore = original; original = null;
        // The saved config comes back only if session is still live; if something else replaced
        // the config, that replacement is kept.
        if (restore != null && ZaltaRelClient.config() == session) ZaltaRelClient.previewConfig(restore);
        session = null;
    }
}
