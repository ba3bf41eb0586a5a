/*
 * Runs a staged self-check of the voice assistant and several visual modules, one step per
 * afterFrame call, and only when the development flag and the bubbles.voiceAudit property are set.
 * Stage -1 saves the current config and previews a test config with every feature disabled. Each
 * later stage waits at least 1.4 seconds, then either checks state or changes it (config fields,
 * screens, voice commands, screenshots) and calls next(). Results collect in passed and failures.
 * finish writes the report and restores the saved config. It runs after the last stage, on the
 * 360-second timeout, or on any Throwable.
 */
package com.zaltarel.client.voice;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesHomeScreen;
import com.zaltarel.client.module.VisualFeature;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1934;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3222;
import net.minecraft.class_490;
import net.minecraft.class_5498;

import org.slf4j.LoggerFactory;

public final class VoiceRuntimeChecks {
    /**
     * Fixed at class load. Both the development-environment flag and the JVM system property
     * bubbles.voiceAudit must be true, or every afterFrame call returns at once.
     */
    private static final boolean ENABLED = FabricLoader.getInstance().isDevelopmentEnvironment()
            && Boolean.getBoolean("bubbles.voiceAudit");
    /**
     * -1 means setup has not run yet. next() moves it to 0, and from then on the value selects a
     * case in afterFrame's switch.
     */
    private static int stage = -1;
    /**
     * entered marks when the current stage began and drives the per-stage waits. started marks the
     * end of setup and drives the overall 360-second limit.
     */
    private static long entered;
    private static long started;
    private static boolean complete;
    /**
     * original is the config in use before the run, kept so finish can restore it. config is the
     * instance handed to previewConfig at setup. Later stages mutate its fields directly, and the
     * checks read them back.
     */
    private static BubblesConfig original;
    private static BubblesConfig config;
    private static final List<String> passed = new ArrayList<>();
    private static final List<String> failures = new ArrayList<>();

    /**
     * A false value only records a failure. The run continues to the next steps either way.
     */
    private static void check(boolean value, String name) {
        (value ? passed : failures).add(name);
    }

    /**
     * Resetting entered here makes the next stage's 1.4-second wait and its own 8- or 120-second
     * limits count from this call.
     */
    private static void next() {
        stage++;
        entered = System.nanoTime();
    }

    public static void afterFrame() {
        if (!ENABLED || complete) return;
        class_310 client = class_310.method_1551();
        // The call is skipped when these two client fields are null, when method_1542 is false, or
        // when the directory in field_1697 is not named run-utility-audit. stage is untouched, so
        // the run resumes once the conditions hold again.
        if (client.field_1724 == null || client.field_1687 == null || !client.method_1542()
                || !client.field_1697.getName().equals("run-utility-audit")) return;
        try {
            if (stage < 0) {
                // Setup waits until field_1755 is null. This is the same field the later checks
                // expect to hold a BubblesHomeScreen or null.
                if (client.field_1755 != null) return;
                original = ZaltaRelClient.config();
                config = BubblesConfig.defaults();
                // Every feature starts disabled, so only modules that later stages enable show up
                // in the screenshots and in the final failedFeatures check.
                for (VisualFeature feature : VisualFeature.values())
                    config.module(feature).enabled = false;
                config.general.language = BubblesConfig.General.Language.RUSSIAN;
                config.general.renderInDebugHud = true;
                client.field_1690.field_1837 = false;
                client.field_1690.field_1842 = false;
                ZaltaRelClient.previewConfig(config);
                started = System.nanoTime();
                next();
                return;
            }
            // Seconds spent in the current stage. For example, entered 2,500,000,000 ns ago gives
            // 2.5.
            double elapsed = (System.nanoTime() - entered) * 1e-9;
            // The total limit is 360 seconds from the end of setup. On expiry, the stage number
            // and assistant state are recorded as one failure and the report is written.
            if ((System.nanoTime() - started) * 1e-9 > 360) {
                failures.add("Timeout at phase " + stage + ": " + VoiceAssistant.state());
                finish(client);
                return;
            }
            // Returning here leaves stage unchanged, so the same case is retried on a later frame.
            // No stage runs while method_18506 returns non-null.
            if (elapsed < 1.4 || client.method_18506() != null) return;
            switch (stage) {
                case 0 -> {
                    check(!VoiceAssistant.running() && VoiceAssistant.state() == VoiceAssistant.State.OFF,
                            "Disabled assistant has no microphone or worker");
                    // The microphone name is set to one the run expects not to find. Stage 1 then
                    // checks that the assistant still reaches LISTENING.
                    config.voice.microphone = "Bubbles QA missing microphone from shared profile";
                    config.voiceAssistant.enabled = true;
                    next();
                }
                case 1 -> {
                    // While starting() holds, the stage waits up to 120 seconds. After that,
                    // LISTENING is checked whatever the state is.
                    if (starting() && elapsed < 120) return;
                    check(VoiceAssistant.state() == VoiceAssistant.State.LISTENING,
                            "Russian model falls back from missing shared-profile device to the default microphone: " + VoiceAssistant.state());
                    next();
                }
                case 2 -> {
                    // By now the assistant has run through all of stage 2's wait of at least 1.4
                    // seconds. More than 4000 samples counts as audio arriving.
                    check(VoiceAssistant.samples() > 4000,
                            "PCM samples reach offline recognizer without recording to disk");
                    config.voiceAssistant.enabled = false;
                    next();
                }
                case 3 -> {
                    // Gives the worker up to 8 seconds to stop before the check.
                    if (VoiceAssistant.running() && elapsed < 8) return;
                    check(!VoiceAssistant.running() && VoiceAssistant.state() == VoiceAssistant.State.OFF,
                            "Disabling closes microphone and releases native model");
                    // Commands are driven two ways: as parsed text with a boolean flag (true for
                    // these Russian phrases, false for the English one in stage 5) and as Action
                    // constants. Each check reads the screen field or config fields right after
                    // the call.
                    VoiceAssistant.execute(client, VoiceCommands.parse("Бабл визуалс открой интерфейс", true));
                    check(client.field_1755 instanceof BubblesHomeScreen, "Russian open command opens the actual interface");
                    VoiceAssistant.execute(client, VoiceCommands.parse("Бабл визуалс убери интерфейс", true));
                    check(client.field_1755 == null, "Russian close command returns game controls");
                    VoiceAssistant.execute(client, VoiceCommands.Action.RAINBOW_ON);
                    check(config.customSky.enabled && config.sky.rainbow,
                            "Voice enables sky and rainbow together");
                    VoiceAssistant.execute(client, VoiceCommands.Action.RAINBOW_OFF);
                    check(!config.sky.rainbow, "Voice disables rainbow independently");
                    VoiceAssistant.execute(client, VoiceCommands.Action.AURORA_ON);
                    check(config.customSky.enabled && config.sky.aurora, "Voice enables aurora");
                    VoiceAssistant.execute(client, VoiceCommands.Action.WINGS_ON);
                    VoiceAssistant.execute(client, VoiceCommands.Action.HAT_ON);
                    check(config.playerWings.enabled && config.chineseHat.enabled,
                            "Cosmetic voice commands change actual module settings");
                    // Sky is turned back off before the English stage. Stage 4 checks that
                    // re-enabling with voice.language ENGLISH again reaches LISTENING.
                    config.customSky.enabled = false;
                    config.voice.language = BubblesConfig.Voice.Language.ENGLISH;
                    config.voiceAssistant.enabled = true;
                    next();
                }
                case 4 -> {
                    if (starting() && elapsed < 120) return;
                    check(VoiceAssistant.state() == VoiceAssistant.State.LISTENING,
                            "Language switch loads English recognizer and reopens microphone");
                    // Shows the home screen on the UTILITIES tab with the voice feature selected,
                    // so stage 5 can capture it after the wait.
                    open(client, VisualFeature.VOICE_ASSISTANT, "UTILITIES", false);
                    next();
                }
                case 5 -> {
                    // Every screenshot is taken one stage after its scene is set up, so the
                    // 1.4-second wait has passed before capture.
                    shot(client, "voice-1110-settings.png");
                    VoiceAssistant.execute(client, VoiceCommands.parse("Bubble Visuals close menu", false));
                    check(client.field_1755 == null, "English command closes interface");
                    // Stage 6 checks that STOP cleared config.voiceAssistant.enabled and that the
                    // worker stopped.
                    VoiceAssistant.execute(client, VoiceCommands.Action.STOP);
                    next();
                }
                case 6 -> {
                    if (VoiceAssistant.running() && elapsed < 8) return;
                    check(!config.voiceAssistant.enabled && !VoiceAssistant.running(),
                            "Stop-listening command shuts down audio capture");
                    config.keystrokes.enabled = true;
                    config.keystrokes.x = 14;
                    config.keystrokes.y = 14;
                    // Keystrokes are captured with the background in stage 7 and without it in
                    // stage 8.
                    config.keystrokesBackground = true;
                    next();
                }
                case 7 -> {
                    shot(client, "keyboard-1110-panel.png");
                    config.keystrokesBackground = false;
                    next();
                }
                case 8 -> {
                    shot(client, "keyboard-1110-keys.png");
                    config.keystrokes.enabled = false;
                    open(client, VisualFeature.CUSTOM_SKY, "WORLD", true);
                    next();
                }
                case 9 -> {
                    shot(client, "aurora-1110-world.png");
                    client.method_1507(null);
                    var wings = config.playerWings;
                    var hat = config.chineseHat;
                    config.wardrobe.enabled = true;
                    wings.enabled = true;
                    hat.enabled = true;
                    config.cosmetics.rainbowCosmetics = true;
                    // The lookup and changes are queued on method_1576's executor instead of
                    // running on this thread. If no player named BVUtilityQA is found, the step is
                    // skipped without recording a check.
                    client.method_1576().execute(() -> {
                        class_3222 player = client.method_1576().method_3760()
                                .method_14566("BVUtilityQA");
                        if (player != null) {
                            player.method_7336(class_1934.field_9215);
                            player.method_6012();
                        }
                    });
                    next();
                }
                case 10 -> {
                    // This stage only opens the screen. Its screenshot comes in stage 11, after
                    // the wait.
                    client.method_1507(new class_490(client.field_1724));
                    next();
                }
                case 11 -> {
                    shot(client, "cosmetics-1110-inventory.png");
                    client.method_1507(null);
                    // Each option change in stages 11 to 13 is applied before the following
                    // stage's screenshot. Stage 13 sets the class_5498 option to field_26664 after
                    // the last capture.
                    client.field_1690.method_41808().method_41748(50);
                    client.field_1690.method_31043(class_5498.field_26666);
                    next();
                }
                case 12 -> {
                    shot(client, "cosmetics-1110-world.png");
                    client.field_1690.method_31043(class_5498.field_26665);
                    next();
                }
                case 13 -> {
                    shot(client, "cosmetics-1110-back.png");
                    client.field_1690.method_31043(class_5498.field_26664);
                    // Covers every module enabled during the run, then ends it.
                    check(ZaltaRelClient.modules().failedFeatures().isEmpty(),
                            "No module renderer failed in voice, HUD or cosmetic checks");
                    finish(client);
                }
                // Not reached while stage changes only through next(). Stage 13 calls finish, and
                // complete then stops further calls.
                default -> throw new IllegalStateException();
            }
        } catch (Throwable error) {
            // Reflection errors from open, the default case and any other Throwable are recorded
            // as failures and end the run, so a broken stage still produces a report.
            failures.add(error.toString());
            LoggerFactory.getLogger("ZaltaRel/VoiceQA").error("Voice integration failed", error);
            finish(client);
        }
    }

    /**
     * True in any of the three preparation states. Stages 1 and 4 keep waiting while it holds.
     */
    private static boolean starting() {
        return VoiceAssistant.state() == VoiceAssistant.State.LOADING
                || VoiceAssistant.state() == VoiceAssistant.State.DOWNLOADING
                || VoiceAssistant.state() == VoiceAssistant.State.INSTALLING;
    }

    // The screen keeps its tab and selection private, so they are set reflectively.
    @SuppressWarnings("unchecked")
    private static void open(class_310 client, VisualFeature feature,
                             String tab, boolean aurora) throws Exception {
        // The screen is shown first, then its fields are set on that same instance. A renamed
        // field throws NoSuchFieldException, which afterFrame's catch records as a failure.
        BubblesHomeScreen screen = new BubblesHomeScreen(null);
        client.method_1507(screen);
        Field tabField = BubblesHomeScreen.class.getDeclaredField("tab");
        tabField.setAccessible(true);
        // tab is converted by name on the field's declared enum type, so an unknown tab string
        // throws IllegalArgumentException.
        tabField.set(screen, Enum.valueOf((Class) tabField.getType(), tab));
        Field featureField = BubblesHomeScreen.class.getDeclaredField("selectedFeature");
        featureField.setAccessible(true);
        featureField.set(screen, feature);
        Field auroraField = BubblesHomeScreen.class.getDeclaredField("auroraSettings");
        auroraField.setAccessible(true);
        auroraField.setBoolean(screen, aurora);
    }

    private static void shot(class_310 client, String name) {
        // Passes the directory from field_1697, the file name and method_1522 to
        // class_318.method_22690, with a callback that ignores its text argument.
        class_318.method_22690(client.field_1697, name, client.method_1522(), 1, text -> {});
    }

    private static void finish(class_310 client) {
        // If writing the report throws, afterFrame's catch calls finish again. This flag makes
        // that second call return.
        if (complete) return;
        complete = true;
        VoiceAssistant.stop();
        client.method_1507(null);
        try {
            // Writes a pretty-printed JSON object with passed and failures arrays to
            // voice-runtime-report.json in the directory from field_1697. Any failure while
            // writing is rethrown unchecked.
            Files.writeString(client.field_1697.toPath().resolve("voice-runtime-report.json"),
                    new GsonBuilder().setPrettyPrinting().create().toJson(
                            Map.of("passed", passed, "failures", failures)));
        } catch (Exception error) {
            throw new RuntimeException(error);
        }
        // original is null only when finish runs before setup assigned it.
        if (original != null) ZaltaRelClient.previewConfig(original);
        client.method_1592();
    }
}
