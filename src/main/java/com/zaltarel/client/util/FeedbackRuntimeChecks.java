/*
 * Runs a one-shot, staged audit inside a development single-player world and writes a JSON report
 * of passed and failed checks. Each afterFrame call checks the guards, then advances a stage
 * counter through setup, hit-sound packet checks, a kill-ghost check, chat HUD dragging, voice
 * toggles, screenshots of screens, sky scenes and target markers, and two frame-time sampling
 * windows. All state is static and kept between calls, so each stage reads what the previous one
 * left in sounds, before, oldBounds, variant and target. finish tears the run down, restores the
 * saved options and config, and runs at most once.
 */
package com.zaltarel.client.util;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.audio.CustomHitSound;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesHomeScreen;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.gui.ChatHudEditor;
import com.zaltarel.client.gui.UiFont;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.visual.KillGhostVisual;
import com.zaltarel.client.render.EffectSprites;
import com.zaltarel.client.render.TargetMarkerTexture;
import com.zaltarel.client.voice.VoiceAssistant;
import com.zaltarel.client.voice.VoiceCommands;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10799;
import net.minecraft.class_1145;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1642;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_5218;
import net.minecraft.class_5498;
import net.minecraft.class_8043;
import net.minecraft.class_8143;

import org.slf4j.LoggerFactory;

/**
 * Development-only QA harness for the actual sound/screen/sky feature paths.
 * It does not replace remote-server verification, but it exercises the real
 * Minecraft packet/audio/render paths in an isolated single-player world.
 */
public final class FeedbackRuntimeChecks {
    /**
     * Requires both the development environment and the bubbles.feedbackAudit system property set
     * to true; otherwise afterFrame returns at once on every call.
     */
    private static final boolean ENABLED =
            FabricLoader.getInstance().isDevelopmentEnvironment()
                    && Boolean.getBoolean("bubbles.feedbackAudit");
    /**
     * Check messages split by outcome; they are written unchanged into the report's passed and
     * failures lists.
     */
    private static final List<String> passed = new ArrayList<>(), failures = new ArrayList<>();
    /**
     * Frame durations in milliseconds: enabledMs from stage 13, with masterEnabled still true, and
     * disabledMs from stage 14, after it is set false. Both are summarised by stats.
     */
    private static final List<Double> enabledMs = new ArrayList<>(), disabledMs = new ArrayList<>();
    /**
     * original is the config in use before the audit and is restored by finish; cfg is the preview
     * config that every stage edits field by field.
     */
    private static BubblesConfig original, cfg;
    /**
     * stage -1 means setup has not run yet. variant walks enum values inside stages 11 and 12.
     * sounds is raised by LISTENER, and before snapshots it so each hit check compares only the
     * rise since the previous stage.
     */
    private static int stage = -1, variant, sounds, before;
    /**
     * Nanosecond timestamps: entered marks the start of the current stage or variant, started
     * marks setup, and previous marks the last sampled frame, where 0 means none yet.
     */
    private static long entered, started, previous;
    private static boolean complete;
    /**
     * Dummy entity that receives the simulated hits. A second one is spawned in stage 11 because
     * the first is removed after the ghost check.
     */
    private static class_1642 target;
    /**
     * Keystrokes bounds from the previous stage, compared against the new snapshot to measure the
     * drag and the reopen.
     */
    private static ChatHudEditor.Bounds oldBounds;
    /**
     * Values overwritten during setup and written back by finish only when setup ran.
     */
    private static int oldLimit;
    private static boolean oldVsync, oldPause, oldHidden;
    private static class_5498 oldPerspective;
    /**
     * Counts only sounds whose identifier equals CustomHitSound.ID, so other sounds never disturb
     * the exact-count checks.
     */
    private static final class_1145 LISTENER = (sound, set, range) -> {
        if (CustomHitSound.ID.equals(sound.method_4775())) sounds++;
    };

    /**
     * Records a result without stopping the run; only a thrown error or the timeout ends the run
     * early.
     */
    private static void check(boolean ok, String message) { (ok ? passed : failures).add(message); }
    /**
     * Resets the per-stage clock and clears previous, so frame sampling never measures a gap that
     * spans a stage change.
     */
    private static void next() { stage++; entered = System.nanoTime(); previous = 0L; }
    /**
     * Requests a screenshot named feedback-<name>.png under client.field_1697, the same directory
     * the report is written to. The result callback is empty, so a failed shot is not recorded as
     * a failure.
     */
    private static void shot(class_310 client, String name) {
        class_318.method_22690(client.field_1697, "feedback-" + name + ".png",
                client.method_1522(), 1, result -> {});
    }

    public static void afterFrame() {
        if (!ENABLED || complete) return;
        class_310 client = class_310.method_1551();
        // Acts only with a player, a world and an integrated server present, a run directory named
        // run-utility-audit and a save folder named BVTestWorld.
        if (client.field_1724 == null || client.field_1687 == null || client.method_1576() == null
                || !client.method_1542() || !client.field_1697.getName().equals("run-utility-audit")
                || !client.method_1576().method_27050(class_5218.field_24188)
                        .normalize().getFileName().toString().equals("BVTestWorld")) return;
        try {
            // Setup waits until no screen is open and method_29504 on the player is false. It then
            // builds a config from defaults with every visual feature off, so later stages switch
            // on only what they test.
            if (stage < 0) {
                if (client.field_1755 != null || client.field_1724.method_29504()) return;
                original = ZaltaRelClient.config();
                cfg = BubblesConfig.defaults();
                for (VisualFeature f : VisualFeature.values()) cfg.module(f).enabled = false;
                cfg.general.language = BubblesConfig.General.Language.RUSSIAN;
                cfg.general.menuShatter = false;
                cfg.general.renderInDebugHud = true;
                cfg.hitSound.trigger = BubblesConfig.HitSound.Trigger.SERVER_DAMAGE;
                // The options are saved into the old* fields before they are overwritten, so
                // finish can put them back.
                oldLimit = client.field_1690.method_42524().method_41753();
                oldVsync = client.field_1690.method_42433().method_41753();
                oldPerspective = client.field_1690.method_31044();
                oldPause = client.field_1690.field_1837;
                oldHidden = client.field_1690.field_1842;
                client.field_1690.field_1837 = false;
                client.field_1690.field_1842 = false;
                client.field_1690.method_42524().method_41748(260);
                client.field_1690.method_42433().method_41748(false);
                client.field_1690.method_31043(class_5498.field_26664);
                // cfg is handed over once here; later stages change its fields directly without
                // passing it again.
                ZaltaRelClient.previewConfig(cfg);
                started = System.nanoTime();
                client.method_1483().method_4878(LISTENER);
                // The target gets the fixed id -135713. It is placed at the player's position plus
                // three times the method_5828 vector, at the player's Y, so packets built from
                // method_5628 point at it.
                target = new class_1642(class_1299.field_6051, client.field_1687);
                target.method_5838(-135713);
                target.method_5875(true);
                target.method_5977(true);
                class_243 spawn = client.field_1724.method_73189()
                        .method_1019(client.field_1724.method_5828(1) .method_1021(3));
                target.method_5814(spawn.field_1352, client.field_1724.method_23318(),
                        spawn.field_1350);
                target.method_5665(class_2561.method_43470("Feedback QA"));
                client.field_1687.method_53875(target);
                // Stage 0 waits up to 20 s for this import to report ready.
                CustomHitSound.importFile(Path.of("../src/test/resources/audio/test-tone.mp3"), cfg);
                // Setup records no checks; stage 0 measures its age from this call.
                next();
                return;
            }
            // Seconds since the current stage, or the current variant in stages 11 and 12, began.
            double age = (System.nanoTime() - entered) * 1e-9;
            // Limit of 240 s for the whole run, counted from setup. On expiry the stage number is
            // recorded and the report is written.
            if ((System.nanoTime() - started) * 1e-9 > 240) {
                failures.add("Feedback audit timeout at " + stage);
                finish(client); return;
            }
            // Frames where method_18506 is non-null are skipped, but age keeps growing meanwhile,
            // so a stage may act on the first frame after such a gap.
            if (client.method_18506() != null) return;
            // stages 13 and 14 sample frame times; every other stage just settles before acting
            if (stage != 13 && stage != 14 && age < 1.5) return;
            // Samples from the first 3 s of each window are dropped, and the stage acts only once
            // 13 s have passed, leaving about 10 s of frames. The stage 14 check needs over 100
            // samples, which is an average just above 10 fps.
            if (stage == 13 || stage == 14) {
                if (age > 3 && previous > 0)
                    (stage == 13 ? enabledMs : disabledMs).add((System.nanoTime() - previous) * 1e-6);
                previous = System.nanoTime();
                if (age < 13) return;
            }
            switch (stage) {
                case 0 -> {
                    // Waits while the MP3 is not ready and age is under 20 s. After that, the
                    // check records whichever state was reached.
                    if (!CustomHitSound.isReady(cfg) && age < 20) return;
                    check(CustomHitSound.isReady(cfg), "MP3 loads in Minecraft audio engine");
                    before = sounds;
                    // Simulates a local swing, then a class_8143 packet carrying a damage source
                    // built from the player, then a class_8043 packet with the target id. Stage 1
                    // expects exactly one new cue from all three.
                    DamageFeedback.attack(client, client.field_1724, target);
                    client.method_1562().method_49034(new class_8143(target,
                            client.field_1687.method_48963().method_48802(client.field_1724)));
                    client.method_1562().method_48295(new class_8043(target.method_5628(), 0));
                    next();
                }
                case 1 -> {
                    check(sounds == before + 1,
                            "Modern server damage plus hurt animation plays exactly one custom cue");
                    before = sounds;
                    // Swing plus only the class_8043 packet; stage 2 checks for one cue.
                    DamageFeedback.attack(client, client.field_1724, target);
                    client.method_1562().method_48295(new class_8043(target.method_5628(), 0));
                    next();
                }
                case 2 -> {
                    check(sounds == before + 1,
                            "Legacy/proxy hurt animation confirms sound without a damage-source packet");
                    before = sounds;
                    // Packet with no swing; stage 3 expects no new cue.
                    client.method_1562().method_48295(new class_8043(target.method_5628(), 0));
                    next();
                }
                case 3 -> {
                    check(sounds == before, "Unrelated hurt animation without a local swing stays silent");
                    before = sounds;
                    // Swing plus lowering the target's health by 1 with no packet at all; stage 4
                    // checks for one cue.
                    DamageFeedback.attack(client, client.field_1724, target);
                    target.method_6033(target.method_6032() - 1);
                    next();
                }
                case 4 -> {
                    check(sounds == before + 1, "Health metadata-only damage reaches audio once");
                    // With a 160-tick lifetime, capturing the same dead target twice, then an
                    // attack and a tick, must still leave exactly one active copy.
                    cfg.killGhost.enabled = true;
                    cfg.cosmetics.ghostLifetimeTicks = 160;
                    KillGhostVisual ghost = (KillGhostVisual) ZaltaRelClient.modules()
                            .get(VisualFeature.KILL_GHOST);
                    target.method_6033(0);
                    ghost.capture(client, target);
                    ghost.capture(client, target);
                    ghost.onAttack(client, client.field_1724, class_1268.field_5808, target, cfg);
                    ghost.tick(client, cfg);
                    check(ghost.activeCopies() == 1,
                            "Duplicate death observations and late swings create only one ghost");
                    next();
                    // The first target is removed here, after the check.
                    target.method_31472();
                }
                case 5 -> {
                    shot(client, "ghost");
                    cfg.keystrokes.enabled = true;
                    // Position -1,-1 at scale 1.25 sets up the scaled automatic bounds that stage
                    // 6 reads from the chat editor.
                    cfg.keystrokes.x = -1;
                    cfg.keystrokes.y = -1;
                    cfg.keystrokes.scale = 1.25f;
                    cfg.customHotbar.enabled = true;
                    // Chat opens with draft text so that stage 7 can verify the drag leaves the
                    // draft intact.
                    client.method_1507(new class_408("draft preserved", false));
                    next();
                }
                case 6 -> {
                    oldBounds = ChatHudEditor.snapshot().get(VisualFeature.KEYSTROKES);
                    check(oldBounds != null, "Chat captures actual scaled automatic HUD bounds");
                    // A press at (10, window height - 8) lies over the chat input and must be
                    // refused. A press 12 px inside the keystrokes bounds must start a drag.
                    check(!ChatHudEditor.press(10, client.method_22683().method_4502() - 8),
                            "Chat text input never starts a HUD drag");
                    check(ChatHudEditor.press(oldBounds.x() + 12, oldBounds.y() + 12),
                            "Visible keyboard accepts drag");
                    // Pressing at (x + 12, y + 12) and moving to (x - 108, y - 23) is a
                    // displacement of (-120, -35). Stage 7 expects the bounds to follow it within
                    // 1.5 px.
                    ChatHudEditor.move(oldBounds.x() - 108, oldBounds.y() - 23,
                            client.method_22683().method_4486(), client.method_22683().method_4502());
                    ChatHudEditor.release();
                    next();
                }
                case 7 -> {
                    ChatHudEditor.Bounds bounds = ChatHudEditor.snapshot().get(VisualFeature.KEYSTROKES);
                    check(Math.abs(bounds.x() - (oldBounds.x() - 120)) < 1.5
                            && Math.abs(bounds.y() - (oldBounds.y() - 35)) < 1.5,
                            "Scaled HUD moves by mouse displacement without an anchor jump");
                    // Reads the chat screen's class_342 field by reflection and compares its text
                    // with the draft.
                    Field field = class_408.class.getDeclaredField("field_2382");
                    field.setAccessible(true);
                    check(((class_342) field.get(client.field_1755)).method_1882()
                                    .equals("draft preserved"),
                            "Dragging preserves chat input and ordinary ChatScreen");
                    shot(client, "chat-drag");
                    // Closes chat and reopens it with empty text, so stage 8 can confirm the moved
                    // position survives the reopen.
                    client.method_1507(null);
                    client.method_1507(new class_408("", false));
                    oldBounds = bounds;
                    next();
                }
                case 8 -> {
                    ChatHudEditor.Bounds bounds = ChatHudEditor.snapshot().get(VisualFeature.KEYSTROKES);
                    check(Math.abs(bounds.x() - oldBounds.x()) < 1
                            && Math.abs(bounds.y() - oldBounds.y()) < 1,
                            "Reopening chat keeps the HUD position");
                    client.method_1507(null);
                    cfg.voice.feedback = false;
                    // For both languages and every feature, parses and runs the enable phrase,
                    // then the disable phrase, checking the module flag after each. That gives
                    // four checks per feature, with cfg.voice.feedback false.
                    for (boolean ru : new boolean[]{true, false}) for (VisualFeature f :
                            VisualFeature.values()) {
                        VoiceAssistant.execute(client, VoiceCommands.parseCommand(
                                VoiceCommands.featurePhrase(f, ru, true), ru));
                        check(cfg.module(f).enabled, "Voice enables " + f + " / " + ru);
                        VoiceAssistant.execute(client, VoiceCommands.parseCommand(
                                VoiceCommands.featurePhrase(f, ru, false), ru));
                        check(!cfg.module(f).enabled, "Voice disables " + f + " / " + ru);
                    }
                    VoiceAssistant.stop();
                    // Turns every feature off again so no module toggled by voice stays on for the
                    // later screenshots.
                    for (VisualFeature f : VisualFeature.values()) cfg.module(f).enabled = false;
                    BubblesHomeScreen home = new BubblesHomeScreen(null);
                    client.method_1507(home);
                    // Selecting CUSTOM_SKY must move the home screen's remembered tab to WORLD.
                    home.selectFeature(VisualFeature.CUSTOM_SKY);
                    check(home.rememberedTab().equals("WORLD"), "Sky has its own World page");
                    next();
                }
                case 9 -> {
                    shot(client, "world-sky-page");
                    client.method_1507(new SpriteGallery());
                    next();
                }
                case 10 -> {
                    shot(client, "particles-and-markers");
                    client.method_1507(null);
                    // Every scene is shot with the same fixed settings: strength 90, stars on,
                    // weather following off, time 18000 and a method_36457 value of -32.
                    cfg.customSky.enabled = true;
                    cfg.sky.sceneStrength = 90;
                    cfg.sky.sceneColor = 0xFF79C4EF;
                    cfg.sky.followWeather = false;
                    cfg.sky.stars = true;
                    cfg.sky.mode = BubblesConfig.Sky.Mode.FIXED;
                    cfg.sky.fixedTime = 18000;
                    client.field_1724.method_36457(-32f);
                    variant = 0;
                    cfg.sky.scene = BubblesConfig.Sky.Scene.values()[variant];
                    next();
                }
                case 11 -> {
                    shot(client, "sky-" + cfg.sky.scene.name().toLowerCase(Locale.ROOT));
                    // Instead of calling next(), each further scene resets entered and returns,
                    // giving it its own 1.5 s settle before its screenshot. With five scenes,
                    // stage 11 takes five settle periods and five shots.
                    if (++variant < BubblesConfig.Sky.Scene.values().length) {
                        cfg.sky.scene = BubblesConfig.Sky.Scene.values()[variant];
                        entered = System.nanoTime();
                        return;
                    }
                    // After the last scene, MILKY_WAY plus 120 butterfly sky particles stay on
                    // through the marker shots and the stage 13 frame sample.
                    cfg.sky.scene = BubblesConfig.Sky.Scene.MILKY_WAY;
                    cfg.skyParticles.enabled = true;
                    cfg.effects.skyParticleDensity = 120;
                    cfg.effects.skyParticleStyle = BubblesConfig.Effects.SkyParticleStyle.BUTTERFLIES;
                    cfg.effects.skyParticleColor = 0xFFFF8ECC;
                    client.field_1724.method_36457(0f);
                    // A fresh target with id -135714 is spawned because the first one was removed
                    // in stage 4.
                    target = new class_1642(class_1299.field_6051, client.field_1687);
                    target.method_5838(-135714);
                    target.method_5875(true);
                    target.method_5977(true);
                    class_243 spawn = client.field_1724.method_73189()
                            .method_1019(client.field_1724.method_5828(1).method_1021(3));
                    target.method_5814(spawn.field_1352, client.field_1724.method_23318(),
                            spawn.field_1350);
                    client.field_1687.method_53875(target);
                    cfg.targetMarker.enabled = true;
                    variant = 0;
                    cfg.targetMarkerOptions.style = BubblesConfig.TargetMarker.Style.values()[variant];
                    next();
                }
                case 12 -> {
                    shot(client, "target-" + cfg.targetMarkerOptions.style.name().toLowerCase(Locale.ROOT));
                    // Walks every marker style the same way stage 11 walks the scenes, one settle
                    // period and one shot per style.
                    if (++variant < BubblesConfig.TargetMarker.Style.values().length) {
                        cfg.targetMarkerOptions.style = BubblesConfig.TargetMarker.Style.values()[variant];
                        entered = System.nanoTime();
                        return;
                    }
                    // Runs only after every scene and marker style has been rendered, so it covers
                    // all of them.
                    check(ZaltaRelClient.modules().failedFeatures().isEmpty(),
                            "No module exceptions after audio, chat, voice, target markers and all sky scenes");
                    // Markers and the target are removed and method_36457 is set to -10 before
                    // sampling. Both windows therefore differ only in masterEnabled.
                    cfg.targetMarker.enabled = false;
                    target.method_31472();
                    client.field_1724.method_36457(-10f);
                    next();
                }
                // Reached only after stage 13's 13 s window, so its samples were taken with master
                // on; stage 14 then samples the same view with it off.
                case 13 -> { cfg.masterEnabled = false; next(); }
                case 14 -> {
                    // Each window must hold over 100 samples for the comparison in the report to
                    // count.
                    check(enabledMs.size() > 100 && disabledMs.size() > 100,
                            "Comparable fixed-camera frame samples collected");
                    finish(client);
                }
                default -> {}
            }
        } catch (Throwable error) {
            failures.add(error.toString());
            LoggerFactory.getLogger("ZaltaRel/FeedbackQA").error("Feedback audit failed", error);
            finish(client);
        }
    }

    /**
     * Sorts the samples, then reports the mean, average fps as 1000 / mean, and p95 at index min(n
     * - 1, floor(n × 0.95)). For 200 samples that is index 190, and for 1 sample index 0. An empty
     * list gives an empty map.
     */
    private static Map<String, Object> stats(List<Double> samples) {
        if (samples.isEmpty()) return Map.of();
        double[] values = samples.stream().mapToDouble(Double::doubleValue).sorted().toArray();
        double mean = Arrays.stream(values).average().orElse(0);
        return Map.of("frames", values.length, "meanMs", mean, "averageFps", 1000.0 / mean,
                "p95Ms", values[Math.min(values.length - 1, (int) (values.length * .95))]);
    }

    /**
     * complete makes teardown run at most once, even when the catch block calls finish again.
     */
    private static void finish(class_310 client) {
        if (complete) return; complete = true;
        ChatHudEditor.release();
        client.method_1507(null);
        VoiceAssistant.stop();
        CustomHitSound.stop();
        client.method_1483().method_4866(LISTENER);
        if (target != null) target.method_31472();
        try {
            // Writes feedback-runtime-report.json next to the screenshots. An I/O failure is
            // rethrown unchecked.
            Files.writeString(client.field_1697.toPath().resolve("feedback-runtime-report.json"),
                    new GsonBuilder().setPrettyPrinting().create().toJson(Map.of(
                            "passed", passed, "failures", failures,
                            "enabled", stats(enabledMs), "disabled", stats(disabledMs),
                            "scope", "Actual Minecraft packet handlers and sound engine; isolated "
                                    + "client fixture, no external server. FPS compares sky and 120 "
                                    + "particles with master disabled, same client/camera.")));
        } catch (Exception e) { throw new RuntimeException(e); }
        // original is set only by setup, so the config and options are restored and saved only
        // when setup ran.
        if (original != null) {
            ZaltaRelClient.previewConfig(original);
            ZaltaRelClient.saveConfig();
            client.field_1690.method_42524().method_41748(oldLimit);
            client.field_1690.method_42433().method_41748(oldVsync);
            client.field_1690.method_31043(oldPerspective);
            client.field_1690.field_1837 = oldPause;
            client.field_1690.field_1842 = oldHidden;
        }
        // Called last, after the report and the restores.
        client.method_1592();
    }

    /**
     * Screen that draws each sky-particle sprite and the target-marker textures with labels from
     * BubblesText.option, shot in stage 10.
     */
    private static final class SpriteGallery extends class_437 {
        SpriteGallery() { super(class_2561.method_43470("Particle and target gallery")); }
        @Override public void method_25394(class_332 g, int mx, int my, float d) {
            g.method_25294(0, 0, field_22789, field_22790, 0xFF101923);
            int i = 0;
            for (var s : BubblesConfig.Effects.SkyParticleStyle.values()) {
                // Particle styles fill a grid eight columns wide; each cell is an eighth of the
                // width and a quarter of the height. The 40 px sprite is centred horizontally, and
                // its label sits 14 px above the cell bottom.
                int x = field_22789 * (i % 8) / 8, y = field_22790 * (i / 8) / 4, w = field_22789 / 8, h = field_22790 / 4;
                g.method_25293(class_10799.field_56883, EffectSprites.get(s.name()),
                        x + w / 2 - 20, y + 6, 0, 0, 40, 40, 128, 128, 128, 128, 0xFFF7A7D1);
                UiFont.centered(g, BubblesText.option(cfg, s), x + w / 2, y + h - 14, -1); i++;
            }
            i = 0;
            // ORBIT, SCAN and HELIX are skipped, and i counts only drawn styles, so the rest sit
            // without gaps in one row of six columns from half the screen height, each drawn at 56
            // px from a 256 px texture.
            for (var s : BubblesConfig.TargetMarker.Style.values())
                if (s != BubblesConfig.TargetMarker.Style.ORBIT
                        && s != BubblesConfig.TargetMarker.Style.SCAN
                        && s != BubblesConfig.TargetMarker.Style.HELIX) {
                int x = field_22789 * (i % 6) / 6, y = field_22790 / 2, w = field_22789 / 6;
                g.method_25293(class_10799.field_56883, TargetMarkerTexture.get(s), x + w / 2 - 28,
                        y + 12, 0, 0, 56, 56, 256, 256, 256, 256, -1);
                UiFont.centered(g, BubblesText.option(cfg, s), x + w / 2, y + 76, -1); i++;
            }
        }
        @Override public boolean method_25421() { return false; }
    }
}
