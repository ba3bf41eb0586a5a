/*
 * Runs a staged in-game check of the explorer widgets, driven one step per rendered frame through
 * afterFrame. The first qualifying frames wait for the named player and then build a copied config
 * and queue server commands that set up the fixture. Each later stage waits at least 1.2 s and
 * then asserts widget state through check. It then triggers the next server action and advances
 * with next(). The stage counter, timestamps and the failures list are static state shared by
 * every method. finish runs once: it writes a JSON report, restores the original config and calls
 * method_1592.
 */
package com.zaltarel.client.util;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesHomeScreen;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.module.visual.ComboCounterVisual;
import com.zaltarel.client.module.visual.DamageCompassVisual;
import com.zaltarel.client.module.visual.ExplorerHudVisual;
import com.zaltarel.client.module.visual.HitMarkerVisual;
import com.zaltarel.client.module.visual.PotionsVisual;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1452;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3965;

import org.slf4j.LoggerFactory;

/**
 * Live replay of the utility widgets against a real integrated server that owns
 * inventory, XP, effects, entity health and mount state. Checks inspect the same
 * world/client state that the widget renderers read; screenshots use the normal HUD path.
 */
public final class ExplorerRuntimeChecks {
    /**
     * Computed once at class load; both the development environment and the system property
     * bubbles.explorerAudit must be true, otherwise afterFrame does nothing.
     */
    private static final boolean ENABLED = FabricLoader.getInstance().isDevelopmentEnvironment()
            && Boolean.getBoolean("bubbles.explorerAudit");
    /**
     * Tasks queued through the server's execute also append to this list, so it is wrapped as a
     * synchronized list.
     */
    private static final List<String> failures = Collections.synchronizedList(new ArrayList<>());

    /**
     * -1 means the fixture is not yet built; next() then walks 0 through 8, and any higher value
     * falls to the empty default case.
     */
    private static int stage = -1;
    private static int checks;
    private static int frames;
    /**
     * entered restarts the per-stage age, started anchors the 360 s overall timeout and the report
     * freshness check, and respawnAt limits the stage -1 recovery calls to one per second.
     */
    private static long entered;
    private static long started;
    private static long respawnAt;
    private static boolean complete;
    /**
     * original is restored on finish; config is the independent copy the run edits and previews.
     */
    private static BubblesConfig original;
    private static BubblesConfig config;

    /**
     * Every call is counted, passing or not, so the report's checks value is the total number of
     * assertions evaluated.
     */
    private static void check(boolean ok, String message) {
        checks++;
        if (!ok) {
            failures.add(message);
            LoggerFactory.getLogger("ZaltaRel/QA").warn("Explorer assertion: {}", message);
        }
    }

    /**
     * Resetting entered makes the next stage's age start at zero, which the 1.2 s minimum wait
     * relies on.
     */
    private static void next() {
        stage++;
        entered = System.nanoTime();
    }

    /**
     * The cast throws if the module for a feature is not an ExplorerHudVisual; afterFrame's catch
     * turns that into a failure and ends the run.
     */
    private static ExplorerHudVisual hud(VisualFeature feature) {
        return (ExplorerHudVisual) ZaltaRelClient.modules().get(feature);
    }

    /**
     * The command is queued on the server rather than run at once, so its effects are only visible
     * to checks made in later frames or stages.
     */
    private static void command(String command) {
        var s = class_310.method_1551().method_1576();
        s.execute(() -> {
            try {
                s.method_3734().method_9235().execute(command, s.method_3739().method_9217());
            } catch (Exception e) {
                // An exception with exactly this message is not recorded; any other failure is,
                // together with the command text.
                if (!"No blocks were filled".equals(e.getMessage())) {
                    failures.add("Fixture command: " + command + ": " + e.getMessage());
                }
            }
        });
    }

    public static void afterFrame() {
        if (!ENABLED || complete) {
            return;
        }
        var c = class_310.method_1551();
        // Every precondition must hold on each frame: the directory in field_1697 must be named
        // run-utility-audit, method_1542 must be true, and field_1724, field_1687 and the server
        // must all be non-null.
        if (!c.field_1697.getName().equals("run-utility-audit") || !c.method_1542()
                || c.field_1724 == null || c.field_1687 == null || c.method_1576() == null) {
            return;
        }

        try {
            if (stage < 0) {
                // While method_29504 is true, method_7331 and method_1507(null) are called at most
                // once per 1_000_000_000 ns, and setup does not proceed.
                if (c.field_1724.method_29504()) {
                    if (System.nanoTime() - respawnAt > 1_000_000_000L) {
                        respawnAt = System.nanoTime();
                        c.field_1724.method_7331();
                        c.method_1507(null);
                    }
                    return;
                }
                var readyPlayer = c.method_1576().method_3760().method_14566("BVUtilityQA");
                if (readyPlayer == null || !readyPlayer.field_13987.method_76685() || readyPlayer.method_14208()) {
                    return;
                }
                // The short-circuit means frames only counts frames where field_1755 is null, so
                // 100 such frames must pass before setup.
                if (c.field_1755 != null || ++frames < 100) {
                    return;
                }
                original = ZaltaRelClient.config();
                // Round-tripping through JSON produces a separate object, so the edits below leave
                // original untouched for restoring later.
                config = new Gson().fromJson(new Gson().toJson(original), BubblesConfig.class);
                for (VisualFeature f : VisualFeature.values()) config.module(f).enabled = false;
                config.masterEnabled = true;
                config.general.renderInDebugHud = true;
                config.general.language = BubblesConfig.General.Language.RUSSIAN;
                for (VisualFeature f : ExplorerHudVisual.FEATURES) config.module(f).enabled = true;
                config.chunkGrid.enabled = true;
                config.damageCompass.enabled = true;
                config.hitMarker.enabled = true;
                config.comboCounter.enabled = true;
                config.potions.enabled = true;
                config.effects.hitMarkerLifetimeTicks = 60;
                config.explorer.damageTicks = 80;
                config.explorer.blockProperties = true; config.explorer.blockId = true;
                int i = 0;
                // The column is chosen before i++ runs in the y expression: i=0..2 give x=8 and
                // y=8, 93, 178; i=3 gives x=440 and y=8 again; i=4 gives y=93.
                for (VisualFeature f : ExplorerHudVisual.FEATURES) {
                    config.module(f).x = i < 3 ? 8 : 440;
                    config.module(f).y = 8 + (i++ % 3) * 85;
                }
                config.potions.x = 230; config.potions.y = 8; config.comboCounter.x = 230; config.comboCounter.y = 100;
                c.field_1690.field_1842 = false; c.field_1690.field_1837 = false;
                ZaltaRelClient.previewConfig(config);
                // Equal total size and equal distinct-feature count together mean one module per
                // feature with no repeats.
                check(ZaltaRelClient.modules().modules().size() == VisualFeature.values().length,
                        "Every feature is registered exactly once");
                check(ZaltaRelClient.modules().modules().stream().map(VisualModule::feature).distinct().count()
                        == VisualFeature.values().length, "Feature registry has no duplicates");
                c.method_1576().execute(() -> {
                    var world = c.method_1576().method_30002();
                    // A 4×4 range, x and z from -1 to 2, so method_8497 is called 16 times.
                    for (int x = -1; x <= 2; x++) for (int z = -1; z <= 2; z++) world.method_8497(x, z);
                    var p = c.method_1576().method_3760().method_14566("BVUtilityQA");
                    if (p != null) {
                        p.method_6012(); p.method_6033(p.method_6063()); p.method_6073(0.0F);
                        p.method_7344().method_7580(20); p.method_7344().method_7581(5.0F);
                    }
                });
                command("gamemode survival BVUtilityQA");
                command("execute if entity @e[type=minecraft:experience_orb] run kill @e[type=minecraft:experience_orb]");
                // The stone layer at y=199 covers the teleport point 8,200,8 and the block 8,199,9
                // that stage 0 aims the inspector at.
                command("fill -16 199 -16 32 199 32 minecraft:stone");
                command("tp BVUtilityQA 8 200 8 0 65");
                command("give BVUtilityQA minecraft:bread 3");
                command("experience set BVUtilityQA 8 levels");
                command("effect give BVUtilityQA minecraft:night_vision infinite 0 true");
                command("effect give BVUtilityQA minecraft:speed 12 0 true");
                // The bv_explorer_source tag is how target(), the damage and ride commands and
                // finish's cleanup find this entity.
                command("summon minecraft:pig 10 200 10 {Tags:[\"bv_explorer_source\"],NoAI:1b,NoGravity:1b,Invulnerable:0b}");
                started = System.nanoTime();
                next();
                return;
            }

            double age = (System.nanoTime() - entered) * 1e-9;
            // The limit counts from fixture setup, not from the stage, so a stage that keeps
            // returning early ends in a recorded timeout.
            if ((System.nanoTime() - started) * 1e-9 > 360) {
                failures.add("Timeout at stage " + stage);
                finish(c);
                return;
            }
            // Every stage waits at least 1.2 s after it is entered, giving queued server commands
            // time to take effect; nothing runs while method_18506 is non-null.
            if (age < 1.2 || c.method_18506() != null) return;

            switch (stage) {
                case 0 -> {
                    var readyPlayer = c.method_1576().method_3760().method_14566("BVUtilityQA");
                    // The waits are bounded at 10 s and 12 s, so the stage then proceeds and lets
                    // the checks fail instead of stalling until the global timeout.
                    if (readyPlayer != null && (!readyPlayer.field_13987.method_76685() || readyPlayer.method_14208())
                            && age < 10) return;
                    if ((c.field_1724.method_23318() < 199
                            || !c.field_1687.method_27983().equals(class_1937.field_25179)) && age < 12) return;
                    c.field_1724.method_31548().method_61496(0);
                    c.field_1724.method_31548().method_5447(0, new class_1799(class_1802.field_8229));
                    c.method_1576().execute(() -> {
                        var p = c.method_1576().method_3760().method_14566("BVUtilityQA");
                        if (p != null) { p.method_7344().method_7580(18); p.method_7344().method_7581(2.0F); }
                    });
                    // field_1765 is replaced with a hit on block 8,199,9; reset and tick make the
                    // inspector rebuild its lines from it immediately instead of waiting for its
                    // own tick.
                    c.field_1765 = new class_3965(new class_243(8.5, 199.5, 9.5), class_2350.field_11036,
                            new class_2338(8, 199, 9), false);
                    hud(VisualFeature.BLOCK_INFO).reset();
                    hud(VisualFeature.BLOCK_INFO).tick(c, config);
                    check(hud(VisualFeature.BLOCK_INFO).cachedLines().stream().anyMatch(s -> s.contains("minecraft:stone")),
                            "Inspector reads actual block registry ID");
                    // These rely on setup's 12-second speed effect and the infinite night vision.
                    check(hud(VisualFeature.EFFECT_WARNINGS).visible(), "Expiring beneficial effect produces warning");
                    check(((PotionsVisual) ZaltaRelClient.modules().get(VisualFeature.POTIONS)).displayedTimes().contains("\u221e"),
                            "Infinite effect shows infinity in real HUD");
                    next();
                }
                case 1 -> {
                    check(hud(VisualFeature.FOOD_PREVIEW).visible(), "Held bread displays nutrition preview");
                    check(hud(VisualFeature.FOOD_PREVIEW).cachedLines().stream().anyMatch(s -> s.contains("+2 / 5")),
                            "Food preview accounts for overfill");
                    check(hud(VisualFeature.EXPERIENCE_HUD).cachedLines().stream().anyMatch(s -> s.contains("8")),
                            "XP widget reads server level; client=" + c.field_1724.field_7520
                            + ", rows=" + hud(VisualFeature.EXPERIENCE_HUD).cachedLines());
                    check(hud(VisualFeature.HEALTH_HISTORY).historySize() >= 3, "Health history samples live player");
                    class_1309 target = target(c);
                    check(target != null, "Server damage target exists");
                    // onAttack is called directly, with no server damage, so the two checks below
                    // expect combo 0 and no hit marker.
                    if (target != null) ZaltaRelClient.modules().onAttack(c, c.field_1724, class_1268.field_5808, target, config);
                    check(((ComboCounterVisual) ZaltaRelClient.modules().get(VisualFeature.COMBO_COUNTER)).count() == 0,
                            "Attack intent alone does not increase combo");
                    check(((HitMarkerVisual) ZaltaRelClient.modules().get(VisualFeature.HIT_MARKER)).remainingTicks() == 0,
                            "Attack intent alone does not display hit marker");
                    // The real damage is only queued here; its effect is asserted in stage 2 after
                    // the 1.2 s wait.
                    command("damage @e[tag=bv_explorer_source,limit=1] 2 minecraft:player_attack by BVUtilityQA");
                    next();
                }
                case 2 -> {
                    check(((ComboCounterVisual) ZaltaRelClient.modules().get(VisualFeature.COMBO_COUNTER)).count() == 1,
                            "Real server damage confirms combo once");
                    check(((HitMarkerVisual) ZaltaRelClient.modules().get(VisualFeature.HIT_MARKER)).remainingTicks() > 0,
                            "Real server damage confirms hit marker");
                    command("damage BVUtilityQA 2 minecraft:mob_attack by @e[tag=bv_explorer_source,limit=1]");
                    next();
                }
                case 3 -> {
                    // Exactly one warning is expected from the single damage command sent by the
                    // tagged entity in stage 2.
                    check(((DamageCompassVisual) ZaltaRelClient.modules().get(VisualFeature.DAMAGE_COMPASS))
                            .activeWarnings() == 1, "Incoming server damage supplies direction");
                    screenshot(c, "1100-explorer-hud.png");
                    command("ride BVUtilityQA mount @e[tag=bv_explorer_source,limit=1]");
                    next();
                }
                case 4 -> {
                    // Polls for up to 5 s for the queued ride command to show the widget, then
                    // asserts either way.
                    if (!hud(VisualFeature.MOUNT_HUD).visible() && age < 5) return;
                    check(hud(VisualFeature.MOUNT_HUD).visible(), "Riding a server entity displays mount HUD; vehicle="
                            + c.field_1724.method_5854() + " rows=" + hud(VisualFeature.MOUNT_HUD).cachedLines());
                    check(hud(VisualFeature.MOUNT_HUD).cachedLines().size() >= 3, "Mount includes name, living HP and speed");
                    screenshot(c, "1100-mount-hud.png");
                    command("ride BVUtilityQA dismount");
                    next();
                }
                case 5 -> {
                    check(!hud(VisualFeature.MOUNT_HUD).visible(), "Dismount hides mount widget");
                    check(ZaltaRelClient.modules().failedFeatures().isEmpty(), "New widgets and grid render without module exceptions");
                    var screen = new BubblesHomeScreen(null);
                    // tab and selectedFeature are set by reflection; a missing field or an absent
                    // SETTINGS constant throws and ends the run through the outer catch.
                    var tab = screen.getClass().getDeclaredField("tab"); tab.setAccessible(true);
                    Object value = Enum.valueOf((Class<Enum>) tab.getType(), "SETTINGS"); tab.set(screen, value);
                    var selected = screen.getClass().getDeclaredField("selectedFeature"); selected.setAccessible(true);
                    selected.set(screen, VisualFeature.BLOCK_INFO);
                    c.method_1507(screen);
                    next();
                }
                case 6 -> {
                    // The screen opened in stage 5 has had at least 1.2 s of frames before this
                    // capture.
                    screenshot(c, "1100-functions.png");
                    c.method_1507(null);
                    next();
                }
                case 7 -> {
                    // With bubbles.explorerOnly set, the run stops here and the full module audit
                    // is skipped.
                    if (Boolean.getBoolean("bubbles.explorerOnly")) { finish(c); return; }
                    c.method_1576().execute(() -> { var p = c.method_1576().method_3760().method_14566("BVUtilityQA"); if (p != null) p.method_6012(); });
                    command("gamemode creative BVUtilityQA");
                    ZaltaRelClient.previewConfig(original);
                    DevelopmentAudit.start();
                    next();
                }
                case 8 -> {
                    // Returns every frame while the audit runs; only the 360 s overall timeout
                    // bounds this wait.
                    if (DevelopmentAudit.isRunning()) return;
                    var path = ZaltaRelClient.configManager().getConfigFile().getParent().resolve("module-smoke-audit.json");
                    // now minus elapsed milliseconds is the wall-clock time of setup; for example,
                    // 200 s into the run the file must be newer than now - 200000 ms.
                    check(Files.getLastModifiedTime(path).toMillis() > System.currentTimeMillis() - (System.nanoTime() - started) / 1_000_000,
                            "Module smoke report belongs to this run");
                    var rows = JsonParser.parseString(Files.readString(path)).getAsJsonArray();
                    check(rows.size() == VisualFeature.values().length, "All modules completed smoke stages");
                    // Each row needs runtimeException false and eventCheckPassed true; a row
                    // missing either key throws and is recorded by the outer catch.
                    check(rows.asList().stream().allMatch(r -> !r.getAsJsonObject().get("runtimeException").getAsBoolean()
                            && r.getAsJsonObject().get("eventCheckPassed").getAsBoolean()), "All module smoke callbacks passed");
                    finish(c);
                }
                default -> { }
            }
        } catch (Exception e) {
            // Any exception ends the whole run through finish, so a failing stage is not retried
            // on the following frames.
            failures.add(e.toString());
            LoggerFactory.getLogger("ZaltaRel/QA").error("Explorer integration failed", e);
            finish(c);
        }
    }

    /**
     * A tagged class_1452 is preferred; otherwise any class_1452 whose method_5858 against the
     * player is below 36 is used, and null if neither exists.
     */
    private static class_1309 target(class_310 c) {
        for (class_1297 e : c.field_1687.method_18112()) {
            if (e instanceof class_1452 p && p.method_5752().contains("bv_explorer_source")) return p;
        }
        for (class_1297 e : c.field_1687.method_18112()) {
            if (e instanceof class_1452 p && p.method_5858(c.field_1724) < 36) return p;
        }
        return null;
    }

    private static void screenshot(class_310 c, String name) {
        // The image is written under the field_1697 directory with the given name; the result
        // callback is ignored.
        class_318.method_22690(c.field_1697, name, c.method_1522(), 1, m -> { });
    }

    private static void finish(class_310 c) {
        // complete makes finish run once and also stops afterFrame on every later frame.
        if (complete) return;
        complete = true;
        DevelopmentAudit.cancel();
        command("execute if entity @e[tag=bv_explorer_source] run kill @e[tag=bv_explorer_source]");
        try {
            // An exception while writing the report is rethrown unchecked; complete is already
            // true, so finish will not run again.
            Files.writeString(c.field_1697.toPath().resolve("explorer-runtime-report.json"), new GsonBuilder()
                    .setPrettyPrinting().create().toJson(Map.of("checks", checks, "failures", failures,
                            "moduleCount", VisualFeature.values().length,
                            "scope", Boolean.getBoolean("bubbles.explorerOnly")
                                    ? "Explorer integration only; module smoke report is separate"
                                    : "Explorer integration and full module smoke")));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // original is null if the run ends before setup copied it, and then no config is restored.
        if (original != null) ZaltaRelClient.previewConfig(original);
        c.method_1592();
    }
}
