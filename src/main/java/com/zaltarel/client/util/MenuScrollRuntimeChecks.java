/*
 * Drives a development-only, frame-by-frame audit of BubblesHomeScreen's wheel scrolling, run once
 * per frame through afterFrame. Setup installs a preview config and opens the screen, and then
 * each stage in turn scrolls, waits a fixed time, reads private SmoothScroll and toggle-animation
 * state by reflection, and records pass or fail messages. All state lives in static fields shared
 * across frames, and stage orders the steps. finish writes a JSON report, restores the preview
 * config, the option saved in oldPause and the screen's static memory, and then stops the audit.
 */
package com.zaltarel.client.util;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesHomeScreen;
import com.zaltarel.client.gui.SmoothScroll;
import com.zaltarel.client.module.VisualFeature;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_5218;

import org.slf4j.LoggerFactory;

/** Проверяет реальный рендер и кадровую анимацию колёсика на открытом home-screen. */
public final class MenuScrollRuntimeChecks {
    /**
     * Boolean.getBoolean is true only when the system property is set to "true", so the audit also
     * needs a development environment.
     */
    private static final boolean ENABLED = FabricLoader.getInstance().isDevelopmentEnvironment()
            && Boolean.getBoolean("bubbles.menuScrollAudit");
    private static final List<String> passed = new ArrayList<>();
    private static final List<String> failures = new ArrayList<>();
    /**
     * The config that was active before the audit; it is restored and saved in finish.
     */
    private static BubblesConfig original;
    private static BubblesConfig cfg;
    private static BubblesHomeScreen home;
    /**
     * Enabled flags captured after the preview config is installed; later stages compare against
     * it to catch scrolls that toggle modules.
     */
    private static Map<VisualFeature, Boolean> states;
    /**
     * -1 means setup has not run; 0 to 7 are the audit stages.
     */
    private static int stage = -1;
    private static int listTarget, detailsTarget;
    /**
     * entered marks the start of the current stage for its wait, and started marks setup for the
     * 90-second timeout.
     */
    private static long entered, started;
    private static boolean complete, oldPause;
    /**
     * Value of BubblesHomeScreen's static remembered field before the audit, put back in finish so
     * the audit's scroll memory does not persist.
     */
    private static Object savedMemory;

    private static void check(boolean condition, String message) { (condition ? passed : failures).add(message); }
    /**
     * Resets entered so that age in afterFrame counts from the start of the new stage.
     */
    private static void next() { stage++; entered = System.nanoTime(); }
    /**
     * getDeclaredField searches only the runtime class itself, so inherited fields are not found
     * and raise NoSuchFieldException.
     */
    private static Object get(Object target, String name) throws Exception { var f = target.getClass().getDeclaredField(name); f.setAccessible(true); return f.get(target); }
    private static void set(Object target, String name, Object value) throws Exception { var f = target.getClass().getDeclaredField(name); f.setAccessible(true); f.set(target, value); }
    private static int number(Object target, String name) throws Exception { return (int) get(target, name); }

    private static Map<VisualFeature, Boolean> snapshot() {
        var result = new EnumMap<VisualFeature, Boolean>(VisualFeature.class);
        for (var f : VisualFeature.values()) result.put(f, cfg.module(f).enabled);
        return result;
    }

    private static SmoothScroll motion(String name) throws Exception { return (SmoothScroll) get(home, name); }
    private static void wheel(boolean list, double amount) throws Exception {
        String p = list ? "module" : "details";
        // Sends the wheel amount at a point 20 right of and 60 below the clip origin; for example,
        // moduleClipX 40 and moduleClipY 30 give (60, 90).
        home.method_25401(number(home, p + "ClipX") + 20, number(home, p + "ClipY") + 60, 0, amount);
    }

    /**
     * Each module toggle's animation value must be exactly 1 or 0, matching its setting, so this
     * is only valid once the animations have finished.
     */
    private static void checkToggles() throws Exception {
        var values = (Map<?, ?>) get(get(home, "toggleAnimations"), "values");
        for (var entry : values.entrySet()) {
            String key = (String) entry.getKey();
            if (!key.startsWith("module-toggle-")) continue;
            // A key whose suffix matches no feature id throws NoSuchElementException, which
            // afterFrame records as a failure before finishing.
            var f = Arrays.stream(VisualFeature.values()).filter(v -> key.equals("module-toggle-" + v.id())).findFirst().orElseThrow();
            check(((Number) entry.getValue()).floatValue() == (cfg.module(f).enabled ? 1f : 0f), "Rendered toggle matches setting after scrolling: " + f);
        }
    }

    private static void shot(class_310 client, String name) {
        // The callback ignores the result, so a failed screenshot does not fail the audit.
        class_318.method_22690(client.field_1697, "menu-1141-" + name + ".png", client.method_1522(), 1, t -> {});
    }

    public static void afterFrame() {
        if (!ENABLED || complete) return;
        class_310 client = class_310.method_1551();
        // Runs only in a directory named run-utility-audit with a save folder named BVTestWorld,
        // so it cannot alter other worlds.
        if (client.field_1724 == null || client.field_1687 == null || client.method_1576() == null || !client.method_1542()
                || !client.field_1697.getName().equals("run-utility-audit")
                || !client.method_1576().method_27050(class_5218.field_24188).normalize().getFileName().toString().equals("BVTestWorld")) return;
        try {
            if (stage < 0) {
                // Setup waits until field_1755 is null before opening its own screen.
                if (client.field_1755 != null) return;
                original = ZaltaRelClient.config();
                cfg = BubblesConfig.defaults();
                cfg.masterEnabled = false;
                cfg.general.smoothUi = true;
                cfg.general.menuShatter = false;
                cfg.general.language = BubblesConfig.General.Language.RUSSIAN;
                // All modules start off and then four are turned on, so the list shows both toggle
                // states.
                for (var f : VisualFeature.values()) cfg.module(f).enabled = false;
                cfg.watermark.enabled = true; cfg.customSky.enabled = true; cfg.customCrosshair.enabled = true; cfg.customHotbar.enabled = true;
                oldPause = client.field_1690.field_1837; client.field_1690.field_1837 = false;
                ZaltaRelClient.previewConfig(cfg);
                states = snapshot();
                var memory = BubblesHomeScreen.class.getDeclaredField("remembered"); memory.setAccessible(true); savedMemory = memory.get(null);
                home = new BubblesHomeScreen(null); home.selectFeature(VisualFeature.WATERMARK); client.method_1507(home);
                started = System.nanoTime(); next(); return;
            }
            // Age is measured in seconds from entering the stage; for example, 700,000,000 ns
            // gives 0.70, the first frame case 0 accepts.
            double age = (System.nanoTime() - entered) * 1e-9;
            if ((System.nanoTime() - started) * 1e-9 > 90.0) { failures.add("Timeout at stage " + stage); finish(client); return; }
            // Frames where method_18506 is non-null are skipped, but both clocks keep running.
            if (client.method_18506() != null) return;

            switch (stage) {
                case 0 -> {
                    if (age < 0.70) return;
                    checkToggles(); shot(client, "initial");
                    wheel(true, -8);
                    listTarget = home.rememberedListScroll();
                    // The target must move at once while the drawn position stays at 0 until a
                    // frame is rendered.
                    check(listTarget > 0 && motion("moduleMotion").position() == 0, "Wheel changes the target without jumping the rendered list");
                    next(); return;
                }
                case 1 -> {
                    // Runs on the very next frame, so smoothing must leave the list strictly
                    // between 0 and the target.
                    check(motion("moduleMotion").position() > 0 && motion("moduleMotion").position() < listTarget, "First frame moves partway toward the scroll target");
                    next(); return;
                }
                case 2 -> {
                    if (age < 0.80) return;
                    check(motion("moduleMotion").offset() == listTarget, "List settles exactly at its target");
                    checkToggles(); check(states.equals(snapshot()), "Wheel scrolling never changes enabled modules"); shot(client, "scrolled");
                    wheel(false, -6);
                    detailsTarget = home.rememberedDetailsScroll();
                    check(detailsTarget > 0 && motion("settingsMotion").offset() == 0, "Details wheel also starts without a jump");
                    next(); return;
                }
                case 3 -> {
                    if (age < 0.80) return;
                    check(motion("settingsMotion").offset() == detailsTarget, "Details settle exactly at their target");
                    check(states.equals(snapshot()), "Scrolling settings does not toggle functions");
                    // Closing and building a new screen tests that the scroll state survives
                    // through the static memory.
                    client.method_1507(null); home = new BubblesHomeScreen(null); client.method_1507(home);
                    next(); return;
                }
                case 4 -> {
                    if (age < 0.50) return;
                    check(home.rememberedListScroll() == listTarget && home.rememberedDetailsScroll() == detailsTarget, "Reopening remembers both scroll positions");
                    check(motion("moduleMotion").offset() == listTarget && motion("settingsMotion").offset() == detailsTarget, "Reopening restores the displayed positions without travelling from zero");
                    checkToggles();
                    wheel(true, 4);
                    next(); return;
                }
                case 5 -> {
                    if (age < 0.80) return;
                    checkToggles(); check(states.equals(snapshot()), "Reverse scrolling preserves all module states");
                    for (var hit : (List<?>) get(home, "hits")) {
                        String key = (String) get(hit, "key");
                        if (!key.startsWith("module-toggle-")) continue;
                        // Clicks the centre of the first visible toggle hit box; for example, x
                        // 100 and width 30 give 115.0.
                        var click = new class_11909(number(hit, "x") + number(hit, "width") / 2.0, number(hit, "y") + number(hit, "height") / 2.0, new class_11910(0, 0));
                        home.method_25402(click, false); home.method_25406(click); break;
                    }
                    // Counts features whose flag differs from the snapshot, so exactly one click
                    // must flip exactly one module.
                    long changed = states.entrySet().stream().filter(e -> cfg.module(e.getKey()).enabled != e.getValue()).count();
                    check(changed == 1, "Clicking a visible scrolled toggle changes exactly one function");
                    next(); return;
                }
                case 6 -> {
                    if (age < 0.80) return;
                    checkToggles(); shot(client, "toggle-clicked");
                    // Turning smoothUi off before the wheel lets stage 7 expect the offset to
                    // match on the very next frame.
                    cfg.general.smoothUi = false;
                    wheel(true, -3);
                    next(); return;
                }
                case 7 -> {
                    check(motion("moduleMotion").offset() == home.rememberedListScroll(), "Disabling UI animation makes scrolling immediate");
                    finish(client); return;
                }
                default -> { }
            }
        } catch (Throwable error) {
            // Any exception, including a reflection error, becomes a failure entry and ends the
            // audit at once.
            failures.add(String.valueOf(error));
            LoggerFactory.getLogger("ZaltaRel/MenuQA").error("Menu scroll audit failed", error);
            finish(client);
        }
    }

    private static void finish(class_310 client) {
        // The complete flag makes finish run once even if a timeout and an error both reach it.
        if (complete) return;
        complete = true; client.method_1507(null);
        try {
            Files.writeString(client.field_1697.toPath().resolve("menu-scroll-runtime-report.json"),
                    new GsonBuilder().setPrettyPrinting().create().toJson(Map.of("passed", passed, "failures", failures,
                            "scope", "Real rendered BubblesHomeScreen, wheel events, toggle state cache, click hitboxes and reopening in isolated QA world.")));
            // An IO or reflection failure here is rethrown unchecked, so the lines after this try
            // block do not run.
            var memory = BubblesHomeScreen.class.getDeclaredField("remembered"); memory.setAccessible(true); memory.set(null, savedMemory);
        } catch (Exception e) { throw new RuntimeException(e); }
        // Only runs when setup got as far as saving the original config.
        if (original != null) { ZaltaRelClient.previewConfig(original); ZaltaRelClient.saveConfig(); client.field_1690.field_1837 = oldPause; }
        client.method_1592();
    }
}
