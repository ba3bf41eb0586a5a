/*
 * Runs a scripted visual audit of the crosshair editor, crosshair styles and wardrobe cosmetics,
 * then measures frame times with the mod's master switch on and off. afterFrame drives a stage
 * machine: stage -1 swaps in a throwaway config and fixed client options, and each later stage
 * first captures what the previous stage set up a few seconds earlier, then prepares the next
 * scene. Results go to the shared passed and failures lists and the two frame-time lists. finish
 * writes them as a JSON report, restores the saved config and options, and stops further work by
 * setting complete.
 */
package com.zaltarel.client.util;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.gui.CrosshairEditorScreen;
import com.zaltarel.client.gui.UiFont;
import com.zaltarel.client.gui.WardrobePreviewScreen;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.visual.CustomCrosshairVisual;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5218;
import net.minecraft.class_5498;

public final class StudioRuntimeChecks {
    /**
     * The audit only runs in a development environment and when the bubbles.studioAudit system
     * property is true; otherwise afterFrame returns at once.
     */
    private static final boolean ENABLED = FabricLoader.getInstance().isDevelopmentEnvironment()
            && Boolean.getBoolean("bubbles.studioAudit");
    private static final List<String> passed = new ArrayList<>();
    private static final List<String> failures = new ArrayList<>();
    private static final List<Double> enabledMs = new ArrayList<>();
    private static final List<Double> disabledMs = new ArrayList<>();
    /**
     * original holds the user's config so finish can restore it, while cfg is the throwaway copy
     * the stages mutate; cfg's fields are edited in place, and the stages rely on that.
     */
    private static BubblesConfig original;
    private static BubblesConfig cfg;
    /**
     * -1 means setup has not run yet; stages 0 to 11 follow in order.
     */
    private static int stage = -1;
    /**
     * Only stage 4 uses variant, as the index of the next outfit to show.
     */
    private static int variant;
    /**
     * entered is the nanoTime when the current stage began, started is when setup finished (for
     * the global timeout), and previous is the last frame timestamp during sampling stages.
     */
    private static long entered;
    private static long started;
    private static long previous;
    private static boolean complete;
    private static CrosshairEditorScreen editor;
    private static int oldFov;
    private static int oldLimit;
    private static boolean oldVsync;
    private static class_5498 oldPerspective;

    /**
     * Sorts a label into the passed or failures list by the outcome.
     */
    private static void check(boolean ok, String label) {
        (ok ? passed : failures).add(label);
    }

    /**
     * Resetting previous to 0 keeps the first frame of a sampling stage from being timed against a
     * frame of the prior stage.
     */
    private static void next() {
        stage++;
        entered = System.nanoTime();
        previous = 0L;
    }

    /**
     * Hands the name and game directory to class_318 with a no-op callback, so the outcome of each
     * capture is not checked.
     */
    private static void shot(class_310 client, String name) {
        class_318.method_22690(client.field_1697, name, client.method_1522(), 1, text -> {
        });
    }

    /**
     * Advances the audit by at most one stage per call, using wall-clock time since the stage was
     * entered to decide when it is ready.
     */
    public static void afterFrame() {
        if (!ENABLED || complete) return;
        class_310 client = class_310.method_1551();
        // Skips the call unless field_1724, field_1687 and the server object exist, method_1542 is
        // true, the game directory is named run-utility-audit and the world's root folder is
        // BVTestWorld.
        if (client.field_1724 == null || client.field_1687 == null || client.method_1576() == null
                || !client.method_1542() || !client.field_1697.getName().equals("run-utility-audit")
                || !client.method_1576().method_27050(class_5218.field_24188).normalize()
                .getFileName().toString().equals("BVTestWorld")) {
            return;
        }
        try {
            if (stage < 0) {
                // Setup waits for a call where field_1755 is null and method_29504 is false.
                if (client.field_1755 != null || client.field_1724.method_29504()) {
                    return;
                }
                original = ZaltaRelClient.config();
                cfg = BubblesConfig.defaults();
                // Starting from defaults with every visual feature off limits the audit to the
                // crosshair and cosmetics features it turns on itself.
                for (VisualFeature feature : VisualFeature.values()) cfg.module(feature).enabled = false;
                cfg.general.language = BubblesConfig.General.Language.RUSSIAN;
                cfg.general.menuShatter = false;
                cfg.cosmetics.rainbowCosmetics = false;
                cfg.customCrosshair.enabled = true;
                // The three option values and the perspective are saved before being forced, so
                // finish can put them back.
                oldFov = client.field_1690.method_41808().method_41753();
                oldLimit = client.field_1690.method_42524().method_41753();
                oldVsync = client.field_1690.method_42433().method_41753();
                oldPerspective = client.field_1690.method_31044();
                client.field_1690.field_1837 = false;
                client.field_1690.field_1842 = false;
                client.field_1690.method_42524().method_41748(260);
                client.field_1690.method_42433().method_41748(false);
                client.field_1690.method_41808().method_41748(50);
                ZaltaRelClient.previewConfig(cfg);
                started = System.nanoTime();
                // Player setup is queued on the server executor: if a player named BVUtilityQA is
                // found, it gets a fixed game mode and health, and every class_1304 slot is set to
                // class_1799.field_8037.
                client.method_1576().execute(() -> {
                    var player = client.method_1576().method_3760().method_14566("BVUtilityQA");
                    if (player == null) return;
                    player.method_7336(class_1934.field_9215);
                    player.method_6012();
                    player.method_6033(20f);
                    for (class_1304 slot : class_1304.values()) player.method_5673(slot, class_1799.field_8037);
                });
                client.method_1507(editor = new CrosshairEditorScreen(null));
                next();
                return;
            }

            double age = (System.nanoTime() - entered) * 1e-9;
            // The 240-second limit counts from setup, not from the current stage, so a stuck stage
            // ends the whole audit with a failure.
            if ((System.nanoTime() - started) * 1e-9 > 240) {
                failures.add("Studio audit timed out at " + stage);
                finish(client);
                return;
            }
            // No stage advances or samples while method_18506 returns a non-null value.
            if (client.method_18506() != null) return;
            // Stages 10 and 11 record frame times for the enabled/disabled comparison.
            if ((stage == 10 || stage == 11) && age > 3 && previous > 0L) {
                (stage == 10 ? enabledMs : disabledMs).add((System.nanoTime() - previous) * 1e-6);
            }
            if (stage == 10 || stage == 11) previous = System.nanoTime();
            // Sampling stages hold for 14 seconds, with the first 3 discarded as warm-up, leaving
            // about 11 seconds of samples; every other stage waits 2.4 seconds before acting.
            if (age < (stage == 10 || stage == 11 ? 14 : 2.4)) return;

            switch (stage) {
                case 0 -> {
                    shot(client, "studio-editor-empty.png");
                    // Presses at design point (68,110), drags to (204,246) and releases, so the
                    // editor has a stroke to paint.
                    editor.method_25402(editorClick(68, 110, 0), false);
                    editor.method_25403(editorClick(204, 246, 0), 0, 0);
                    editor.method_25406(editorClick(204, 246, 0));
                    // Before Apply, the drag must leave cfg's drawn pixels all zero.
                    check(java.util.Arrays.stream(cfg.crosshair.drawnPixels).allMatch(pixel -> pixel == 0),
                            "Painting is isolated from active settings");
                    next();
                }
                case 1 -> {
                    shot(client, "studio-editor-painted.png");
                    editor.method_25404(new net.minecraft.class_11908(90, 0, 2));
                    editor.method_25404(new net.minecraft.class_11908(89, 0, 2));
                    // Design point (535,270) is clicked after two key events; the checks then
                    // expect field_1755 to be null, the DRAWN style to be active, and at least one
                    // pixel with a nonzero top byte.
                    clickEditor(535, 270, 0);
                    check(client.field_1755 == null && cfg.crosshair.style == BubblesConfig.Crosshair.Style.DRAWN
                            && !cfg.crosshair.useCustomImage, "Apply activates the drawn sight and returns to game");
                    check(java.util.Arrays.stream(cfg.crosshair.drawnPixels).anyMatch(pixel -> pixel >>> 24 > 0),
                            "Painted pixels are saved");
                    next();
                }
                case 2 -> {
                    shot(client, "studio-drawn-hud.png");
                    client.method_1507(new Gallery());
                    next();
                }
                case 3 -> {
                    shot(client, "studio-presets.png");
                    client.method_1507(null);
                    cfg.customCrosshair.enabled = false;
                    cfg.wardrobe.enabled = true;
                    cfg.chineseHat.enabled = true;
                    client.field_1690.method_31043(class_5498.field_26666);
                    look(0);
                    next();
                }
                case 4 -> {
                    shot(client, "studio-outfit-" + cfg.cosmetics.outfit.name().toLowerCase(java.util.Locale.ROOT) + ".png");
                    // The break stays in stage 4 and resets entered, so each outfit gets its own
                    // 2.4-second wait and capture; only after the last outfit does the stage open
                    // the fitting-room preview with a fixed combination.
                    if (++variant < BubblesConfig.Cosmetics.Outfit.values().length) {
                        look(variant);
                        entered = System.nanoTime();
                        break;
                    }
                    look(0);
                    cfg.cosmetics.outfit = BubblesConfig.Cosmetics.Outfit.BOMBER;
                    cfg.cosmetics.footwear = BubblesConfig.Cosmetics.Footwear.HIKING_BOOTS;
                    cfg.cosmetics.headwearStyle = BubblesConfig.Cosmetics.HeadwearStyle.FEDORA;
                    client.method_1507(new WardrobePreviewScreen(null));
                    next();
                }
                case 5 -> {
                    shot(client, "studio-fitting-room.png");
                    client.method_1507(new net.minecraft.class_490(client.field_1724));
                    next();
                }
                case 6 -> {
                    shot(client, "studio-inventory.png");
                    client.method_1507(null);
                    client.field_1690.method_31043(class_5498.field_26665);
                    next();
                }
                case 7 -> {
                    shot(client, "studio-outfit-back.png");
                    cfg.cosmetics.rainbowCosmetics = true;
                    client.field_1690.method_31043(class_5498.field_26666);
                    next();
                }
                case 8 -> {
                    shot(client, "studio-outfit-rainbow.png");
                    cfg.cosmetics.rainbowCosmetics = false;
                    cfg.customCrosshair.enabled = true;
                    cfg.crosshair.style = BubblesConfig.Crosshair.Style.BRACKETS;
                    cfg.crosshair.showAttackCooldown = false;
                    cfg.crosshair.color = 0xFFFFFFFF;
                    next();
                }
                case 9 -> {
                    check(ZaltaRelClient.modules().failedFeatures().isEmpty(),
                            "No failed module after all outfits, shoes, hats and UI");
                    next();
                }
                case 10 -> {
                    // Stage 10 has already sampled with the master switch on, so turning it off
                    // here makes stage 11 sample the disabled case.
                    cfg.masterEnabled = false;
                    next();
                }
                case 11 -> {
                    // With 11 seconds of sampling, more than 100 samples per phase requires an
                    // average above about 9 frames per second.
                    check(enabledMs.size() > 100 && disabledMs.size() > 100,
                            "A/B has enough frame samples at identical camera and settings");
                    finish(client);
                }
                // Any error, including this one, is caught below, logged and recorded as a
                // failure, and the audit ends through finish.
                default -> throw new IllegalStateException();
            }
        } catch (Throwable error) {
            failures.add(error.toString());
            org.slf4j.LoggerFactory.getLogger("ZaltaRel/StudioQA").error("Studio check failed", error);
            finish(client);
        }
    }

    /**
     * Each index gets a different footwear and hat by cycling index % 3 from offsets 1 and 7, so
     * the hat enum needs at least 10 values; for example, index 4 picks footwear[2], headwear[8]
     * and the even-index outfit color.
     */
    private static void look(int index) {
        var cosmetics = cfg.cosmetics;
        cosmetics.outfit = BubblesConfig.Cosmetics.Outfit.values()[index];
        cosmetics.footwear = BubblesConfig.Cosmetics.Footwear.values()[1 + index % 3];
        cosmetics.headwearStyle = BubblesConfig.Cosmetics.HeadwearStyle.values()[7 + index % 3];
        cosmetics.outfitColor = index % 2 == 0 ? 0xFF556557 : 0xFF755548;
        cosmetics.outfitAccent = 0xFFC8B696;
        cosmetics.hatColor = 0xFF5D5142;
        cosmetics.hatAccentColor = 0xFFCEBFA5;
    }

    private static net.minecraft.class_11909 editorClick(double x, double y, int button) {
        // Maps a point on a 600x400 editor layout onto the screen. For example, at 854x480, scale
        // is min(1, 842/600, 468/400) = 1, and the offsets are 127 and 40, so (535,270) becomes
        // (662,310).
        float scale = Math.min(1f, Math.min((editor.field_22789 - 12) / 600f, (editor.field_22790 - 12) / 400f));
        int ox = Math.round((editor.field_22789 - 600f * scale) / 2f);
        int oy = Math.round((editor.field_22790 - 400f * scale) / 2f);
        return new net.minecraft.class_11909(ox + x * scale, oy + y * scale,
                new net.minecraft.class_11910(button, 0));
    }

    private static void clickEditor(int x, int y, int button) {
        var click = editorClick(x, y, button);
        editor.method_25402(click, false);
        editor.method_25406(click);
    }

    private static Map<String, Object> stats(List<Double> samples) {
        if (samples.isEmpty()) return Map.of();
        // Sorting lets the 95th percentile be read by index; with 120 samples it is values[114],
        // and the min keeps the index in range.
        double[] values = samples.stream().mapToDouble(Double::doubleValue).sorted().toArray();
        double mean = java.util.Arrays.stream(values).average().orElse(0);
        return Map.of("frames", values.length, "meanMs", mean, "averageFps", 1000 / mean,
                "p95Ms", values[Math.min(values.length - 1, (int) (values.length * 0.95))]);
    }

    private static void finish(class_310 client) {
        // complete makes finish run once, so a second call from the error handler returns at once.
        if (complete) return;
        complete = true;
        client.method_1507(null);
        try {
            Files.writeString(client.field_1697.toPath().resolve("studio-runtime-report.json"),
                    new GsonBuilder().setPrettyPrinting().create().toJson(Map.of(
                            "passed", passed, "failures", failures,
                            "enabled", stats(enabledMs), "disabled", stats(disabledMs),
                            "note", "Uncapped fixed view; wardrobe and crosshair only. Both phases run in the same modded client.")));
        } catch (Exception error) {
            throw new RuntimeException(error);
        }
        // original is null only if setup never ran, in which case there is nothing to restore.
        if (original != null) {
            ZaltaRelClient.previewConfig(original);
            ZaltaRelClient.saveConfig();
            client.field_1690.method_41808().method_41748(oldFov);
            client.field_1690.method_42524().method_41748(oldLimit);
            client.field_1690.method_42433().method_41748(oldVsync);
            client.field_1690.method_31043(oldPerspective);
        }
        client.method_1592();
    }

    /**
     * Draws every crosshair style except IMAGE and DRAWN in a four-column grid of quarter-screen
     * cells, each labelled with its option text.
     */
    private static final class Gallery extends class_437 {
        Gallery() {
            super(class_2561.method_43470("Crosshair gallery"));
        }

        @Override
        public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
            graphics.method_25294(0, 0, field_22789, field_22790, 0xFF17212F);
            BubblesConfig.Crosshair saved = cfg.crosshair;
            // A fresh crosshair with fixed size, gap and color is swapped in so each style is
            // drawn the same way; the finally block puts the saved settings back even if drawing
            // throws.
            cfg.crosshair = new BubblesConfig.Crosshair();
            cfg.crosshair.showAttackCooldown = false;
            cfg.crosshair.color = 0xFFFFFFFF;
            cfg.crosshair.outline = true;
            cfg.crosshair.size = 7;
            cfg.crosshair.gap = 3;
            try {
                int i = 0;
                for (var style : BubblesConfig.Crosshair.Style.values()) {
                    if (style == BubblesConfig.Crosshair.Style.IMAGE || style == BubblesConfig.Crosshair.Style.DRAWN) continue;
                    // Cell i sits at column i % 4 and row i / 4, so i = 5 lands at a quarter of
                    // the width and a quarter of the height.
                    int x = field_22789 * (i % 4) / 4;
                    int y = field_22790 * (i / 4) / 4;
                    int w = field_22789 / 4, h = field_22790 / 4;
                    graphics.method_25294(x + 3, y + 3, x + w - 3, y + h - 3,
                            i % 2 == 0 ? 0xFF52664F : 0xFFBCD0D7);
                    cfg.crosshair.style = style;
                    CustomCrosshairVisual.drawAt(graphics, cfg, x + w / 2, y + h / 2, 1f);
                    UiFont.centered(graphics, BubblesText.option(cfg, style), x + w / 2, y + h - 18, 0xFFFFFFFF);
                    i++;
                }
            } finally {
                cfg.crosshair = saved;
            }
        }

        @Override
        public boolean method_25421() {
            return false;
        }
    }
}
