/*
 * Runs an opt-in, development-only audit of the utility HUD inside a singleplayer world, then
 * writes a JSON report of its results. After the game has been in the world for 100 frames,
 * afterFrame swaps in a preview config that enables only the utility HUD features. It runs
 * synchronous tooltip checks on a container stack and queues fixture commands on the integrated
 * server. Later frames move through timed stages that check the player, take screenshots and
 * finally report. All state is static and shared with draw, which paints the stack's tooltip only
 * while a stage is running.
 */
package com.zaltarel.client.util;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.ContainerPreviewTooltip;
import com.zaltarel.client.mixin.BreakingProgressAccessor;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.visual.UtilityHudVisual;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1132;
import net.minecraft.class_1304;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3486;
import net.minecraft.class_5632;
import net.minecraft.class_5684;
import net.minecraft.class_9278;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

import org.slf4j.LoggerFactory;

public final class UtilityRuntimeChecks {

    /**
     * Read once when the class loads: Boolean.getBoolean is true only if the system property holds
     * "true", so a normal launch leaves every entry point inert.
     */
    private static final boolean ENABLED = FabricLoader.getInstance().isDevelopmentEnvironment()
            && Boolean.getBoolean("bubbles.utilityAudit");

    /**
     * The preview is a separate object built by a Gson round-trip, so the checks can change its
     * fields without touching the object held in original, which finish restores.
     */
    private static BubblesConfig original, preview;
    private static long started;
    /**
     * A stage of -1 means setup has not run yet, and 0 to 2 are the timed stages. The frames
     * counter only counts frames that passed every guard in afterFrame.
     */
    private static int stage = -1, assertions, frames;
    /**
     * Stage 1 lasts many frames, so sentWater makes sure the water commands are queued only once.
     */
    private static boolean complete, sentWater;
    private static class_1799 box;
    private static final List<String> failures = new ArrayList<>();

    private UtilityRuntimeChecks() {}

    // Only runs in a singleplayer dev client launched from the dedicated audit run directory.
    private static boolean allowed(class_310 client) {
        return ENABLED && client.field_1697.getName().equals("run-utility-audit")
                && client.method_1542() && client.method_1576() != null;
    }

    /**
     * Counts every assertion and records the name only on failure; it never throws, so one failed
     * check does not stop the later ones.
     */
    private static void check(boolean value, String name) {
        assertions++;
        if (!value) {
            failures.add(name);
        }
    }

    public static void draw(class_332 context) {
        class_310 client = class_310.method_1551();
        // The box is null until setup runs, so nothing is drawn before stage 0.
        if (!allowed(client) || stage < 0 || complete || client.field_1755 != null || box == null) {
            return;
        }
        Optional<class_5632> data = box.method_32347();
        if (data.isPresent()) {
            // The tooltip is anchored from the bottom-right corner: on an 854x480 context it
            // starts at x 660, y 355.
            class_5684.method_32663(data.get()).method_32666(client.field_1772, context.method_51421() - 194,
                    context.method_51443() - 125, 182, 66, context);
        }
    }

    public static void afterFrame() {
        // Exits before looking up the client so that ordinary launches pay almost nothing per
        // frame.
        if (!ENABLED || complete) return;
        class_310 client = class_310.method_1551();
        if (!allowed(client) || client.field_1724 == null || client.field_1687 == null || client.field_1755 != null) return;
        try {
            if (stage < 0) {
                // Waits 100 qualifying frames so the world is settled before the config is
                // swapped.
                if (++frames < 100) return;
                original = ZaltaRelClient.config();
                preview = new Gson().fromJson(new Gson().toJson(original), BubblesConfig.class);
                // Everything is switched off first, then only UtilityHudVisual.FEATURES are turned
                // back on, so other features cannot cause failures that would be blamed on these.
                for (VisualFeature feature : VisualFeature.values()) preview.module(feature).enabled = false;
                preview.masterEnabled = true;
                preview.general.renderInDebugHud = true;
                for (VisualFeature feature : UtilityHudVisual.FEATURES) preview.module(feature).enabled = true;
                preview.containerPreview.enabled = true;
                preview.utilityHud.containerShift = false;
                preview.utilityHud.inventoryOnlyLow = false;
                preview.utilityHud.airOnlyLow = false;
                // Fixed values make the run independent of the user's saved settings, which the
                // JSON copy otherwise carries over.
                preview.utilityHud.compassWidth = 190;
                // Later checks toggle fields on preview itself and expect the tooltip data to
                // follow those changes.
                ZaltaRelClient.previewConfig(preview);

                box = new class_1799(class_1802.field_8816);
                class_2371<class_1799> slots = class_2371.method_10213(27, class_1799.field_8037);
                slots.set(0, new class_1799(class_1802.field_8477, 64));
                slots.set(8, new class_1799(class_1802.field_8634, 16));
                slots.set(13, new class_1799(class_1802.field_8288));
                slots.set(26, new class_1799(class_1802.field_8833));
                box.method_57379(class_9334.field_49622, class_9288.method_57493(slots));
                check(box.method_32347().orElse(null) instanceof ContainerPreviewTooltip.Data,
                        "Shulker mixin supplies preview data");
                // If the data has the wrong type, the inner checks are skipped and only the
                // failure recorded above stands.
                if (box.method_32347().orElse(null) instanceof ContainerPreviewTooltip.Data tooltip) {
                    check(tooltip.items().size() == 27
                            && tooltip.items().get(8).method_7947() == 16
                            && tooltip.items().get(1).method_7960(),
                            "Shulker slots and counts stay in place");
                    check(class_5684.method_32663(tooltip)
                            instanceof ContainerPreviewTooltip,
                            "Fabric tooltip callback maps the preview");
                    // This compares references: the same object returned on a second call shows
                    // that the data was cached.
                    check(box.method_32347().orElse(null) == tooltip,
                            "Unchanged contents reuse cached tooltip data");
                    preview.utilityHud.containerCounts = false;
                    check(box.method_32347().orElse(null)
                            instanceof ContainerPreviewTooltip.Data countless && !countless.counts(),
                            "Cached preview reacts to count toggle");
                    preview.utilityHud.containerCounts = true;
                    // Slot 8 drops from 16 to 3 and the contents are attached again, so a stale
                    // cache would still report 16.
                    slots.set(8, new class_1799(class_1802.field_8634, 3));
                    box.method_57379(class_9334.field_49622,
                            class_9288.method_57493(slots));
                    check(box.method_32347().orElse(null)
                            instanceof ContainerPreviewTooltip.Data changed
                            && changed.items().get(8).method_7947() == 3,
                            "Changed container contents invalidate the cache");
                    // Restores the original count so that draw shows the first layout.
                    slots.set(8, new class_1799(class_1802.field_8634, 16));
                    box.method_57379(class_9334.field_49622,
                            class_9288.method_57493(slots));
                }
                // Disabling the preview must make the stack return no tooltip data at all; the
                // flag is turned back on right after.
                preview.containerPreview.enabled = false;
                check(box.method_32347().isEmpty(), "Disabled preview restores vanilla tooltip data");
                preview.containerPreview.enabled = true;
                check(client.field_1761 instanceof BreakingProgressAccessor,
                        "Breaking-progress accessor applied");

                // Commands must run on the server thread. execute only queues the lambda, which is
                // why later stages wait on elapsed time rather than on completion.
                client.method_1576().execute(() -> {
                    try {
                        class_1132 server = client.method_1576();
                        class_2168 source = server.method_3739().method_9217();
                        CommandDispatcher<class_2168> dispatcher = server.method_3734().method_9235();
                        server.method_30002().method_8497(0, 0);
                        dispatcher.execute("gamemode survival BVUtilityQA", source);
                        // The fills run only when the probe blocks fail their tests, so a fixture
                        // already present in the world is reused.
                        if (!server.method_30002().method_8320(new class_2338(8, 181, 8)).method_26215()) {
                            dispatcher.execute("fill 4 180 4 12 184 12 minecraft:air", source);
                        }
                        if (!server.method_30002().method_8320(new class_2338(8, 179, 8)).method_27852(class_2246.field_10340)) {
                            dispatcher.execute("fill 4 179 4 12 179 12 minecraft:stone", source);
                        }
                        dispatcher.execute("tp BVUtilityQA 8 180 8 0 0", source);
                        // The lookup gives null when no player has that name; the crossbow is then
                        // never equipped and the stage 0 check fails.
                        class_3222 fixturePlayer = server.method_3760().method_14566("BVUtilityQA");
                        if (fixturePlayer != null) {
                            class_1799 charged = new class_1799(class_1802.field_8399);
                            charged.method_57379(class_9334.field_49649,
                                    class_9278.method_57439(new class_1799(class_1802.field_8107)));
                            fixturePlayer.method_5673(
                                    class_1304.field_6173, charged);
                        }
                    } catch (Exception e) {
                        LoggerFactory.getLogger("ZaltaRel").error("Utility QA fixture setup failed", e);
                    }
                });
                // Elapsed time is measured from here, after the server work was queued, not from
                // when it ran.
                started = System.nanoTime();
                stage = 0;
                return;
            }
            double elapsed = (System.nanoTime() - started) * 1.0E-9;
            // The stages are separate ifs, not else-ifs, so one slow frame past 9 seconds can
            // finish stage 0 and queue the water in the same call.
            if (stage == 0 && elapsed > 8.0) {
                check(client.field_1724.method_6047().method_7909() instanceof class_1764
                        && class_1764.method_7781(client.field_1724.method_6047()),
                        "Server-supplied charged crossbow reached client");
                screenshot(client, "utility-180-overview.png");
                stage = 1;
            }
            if (stage == 1 && !sentWater && elapsed > 9.0) {
                sentWater = true;
                client.method_1576().execute(() -> {
                    try {
                        class_1132 server = client.method_1576();
                        var dispatcher = server.method_3734().method_9235();
                        var source = server.method_3739().method_9217();
                        // Refills the same 9x5x9 box that setup cleared, x and z 4 to 12 and y 180
                        // to 184, with water, then puts the player one block up inside it.
                        dispatcher.execute("fill 4 180 4 12 184 12 minecraft:water", source);
                        dispatcher.execute("tp BVUtilityQA 8 181 8 0 0", source);
                    } catch (Exception e) {
                        LoggerFactory.getLogger("ZaltaRel").error("Utility QA water setup failed", e);
                    }
                });
            }
            // Gives the queued water six seconds to take effect before the submersion check.
            if (stage == 1 && elapsed > 15.0) {
                check(client.field_1724.method_5777(class_3486.field_15517), "Player is actually submerged in fixture water");
                screenshot(client, "utility-180-air.png");
                stage = 2;
            }
            if (stage == 2 && elapsed > 17.0) {
                // Each utility feature must be absent from the failed set, which gives one
                // assertion per feature.
                for (VisualFeature feature : UtilityHudVisual.FEATURES) {
                    check(!ZaltaRelClient.modules().failedFeatures().contains(feature),
                            "No runtime exception: " + feature);
                }
                finish(client);
            }
        } catch (Exception e) {
            failures.add(e.toString());
            finish(client);
        }
    }

    private static void screenshot(class_310 client, String name) {
        // The file is written under the run directory with the given name; the callback's result
        // is ignored.
        class_318.method_22690(client.field_1697, name, client.method_1522(), 1, ignored -> {});
    }

    private static void finish(class_310 client) {
        // This is set first, so an error while reporting cannot start the run again.
        complete = true;
        try {
            // The report holds the assertion count, the failure list, the number of VisualFeature
            // values and a fixed scope note.
            Files.writeString(client.field_1697.toPath().resolve("utility-runtime-report.json"),
                    new GsonBuilder().setPrettyPrinting().create().toJson(Map.of(
                            "assertions", assertions,
                            "failures", failures,
                            "moduleCount", VisualFeature.values().length,
                            "scope", "Disposable integrated-server fixture: HUD callbacks, charged crossbow, "
                                    + "submerged player, shulker tooltip and accessor. Bow draw and real block "
                                    + "mining not simulated.")));
        } catch (Exception e) {
            LoggerFactory.getLogger("ZaltaRel").error("Could not write utility QA report", e);
        }
        // original is still null if setup failed before reading the config, and then nothing is
        // restored.
        if (original != null) ZaltaRelClient.previewConfig(original);
        LoggerFactory.getLogger("ZaltaRel").info("Utility QA complete: {} assertions, failures {}",
                assertions, failures);
        // Called last, after the report is written and the config restored.
        client.method_1592();
    }
}
