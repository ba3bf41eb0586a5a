/*
 * Runs a staged, frame-by-frame end-to-end check of the world monitor browser. It runs only in a
 * development environment with the bubbles.browserAudit system property set, and only when the run
 * directory is named run-utility-audit. The first qualifying afterFrame call swaps in a preview
 * config with only the world computer enabled and builds a fixture through queued server commands.
 * Each later call runs at most one stage of the switch, once that stage has lasted 1.3 seconds.
 * Stages drive MonitorScreen with synthetic mouse and key events, record labels through check and
 * take screenshots. finish writes both label lists as a JSON report, restores the saved config and
 * calls method_1592; after that every call returns at once.
 */
package com.zaltarel.client.browser;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1132;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_318;

import org.lwjgl.glfw.GLFW;
import org.slf4j.LoggerFactory;

public final class MonitorRuntimeChecks {
    /**
     * Evaluated once at class load: both the development flag and the JVM system property must
     * hold, otherwise afterFrame returns on its first line for the whole session.
     */
    private static final boolean ENABLED = FabricLoader.getInstance().isDevelopmentEnvironment()
            && Boolean.getBoolean("bubbles.browserAudit");
    /**
     * Failed check labels, plus timeout and exception text; finish serializes this list with
     * passed.
     */
    private static final List<String> failures = new ArrayList<>();
    private static final List<String> passed = new ArrayList<>();
    /**
     * -1 means setup has not run; next() increments it, so setup leads straight into stage 0.
     */
    private static int stage = -1;
    /**
     * nanoTime when the current stage began; afterFrame turns it into the stage age in seconds.
     */
    private static long entered;
    /**
     * nanoTime at setup, used for the 240 second limit on the whole run.
     */
    private static long started;
    private static boolean complete;
    /**
     * Config in force before setup; finish restores it only if setup got this far.
     */
    private static BubblesConfig original;
    /**
     * Title seen in stage 1, compared in stage 2 to show the page kept changing.
     */
    private static String oldTitle;
    /**
     * Snapshot of browser.blockedRequests, so stages 6 and 7 can require the counter to grow.
     */
    private static int blocked;

    /**
     * Resetting entered restarts the 1.3 second settle delay, so every stage gets time for the
     * previous stage's events to take effect.
     */
    private static void next() {
        stage++;
        entered = System.nanoTime();
        LoggerFactory.getLogger("ZaltaRel/BrowserQA").info("Browser QA stage {}", stage);
    }

    private static void check(boolean ok, String label) {
        (ok ? passed : failures).add(label);
    }

    /**
     * The command is queued with server.execute, so it has not run when this returns; later stages
     * poll for its effect, as stage 0 does with the player's height. Failures are logged, except
     * those whose message contains the no-blocks-filled text, which a fill that changes nothing
     * reports.
     */
    private static void command(String command) {
        class_1132 server = class_310.method_1551().method_1576();
        server.execute(() -> {
            try {
                server.method_3734().method_9235().execute(command, server.method_3739().method_9217());
            } catch (Exception e) {
                if (!e.getMessage().contains("No blocks were filled")) {
                    LoggerFactory.getLogger("ZaltaRel/BrowserQA").error("Fixture command failed", e);
                }
            }
        });
    }

    /**
     * Meant to be called once per frame. Each call does setup, enforces the timeout, waits, or
     * runs one stage. Any Throwable from a stage is recorded and ends the run, so a stage that
     * hits a missing screen or browser fails the report instead of the game.
     */
    public static void afterFrame() {
        if (!ENABLED || complete) return;
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null || client.method_1576() == null
                || !client.field_1697.getName().equals("run-utility-audit")) return;
        try {
            if (stage < 0) {
                // Setup waits until field_1755 is null.
                if (client.field_1755 != null) return;
                original = ZaltaRelClient.config();
                BubblesConfig config = BubblesConfig.defaults();
                // Turns every visual feature off, then turns on only the world computer and mutes
                // it, so no other module acts during the run.
                for (VisualFeature feature : VisualFeature.values()) config.module(feature).enabled = false;
                config.worldComputer.enabled = true;
                config.computer.muted = true;
                ZaltaRelClient.previewConfig(config);
                client.field_1690.field_1837 = false;
                client.field_1690.field_1842 = false;
                // Calls method_8497 on the server thread for each chunk pair from -1 to 2 on both
                // axes, 16 calls, covering block coordinates -16 to 47 around the fixture.
                client.method_1576().execute(() -> {
                    for (int x = -1; x <= 2; x++) for (int z = -1; z <= 2; z++)
                        client.method_1576().method_30002().method_8497(x, z);
                });
                // Puts BVUtilityQA in creative mode on a stone floor at y 199 spanning x and z
                // from -16 to 32, standing at 8, 200, 8 with yaw 180.
                command("gamemode creative BVUtilityQA");
                command("fill -16 199 -16 32 199 32 minecraft:stone");
                command("tp BVUtilityQA 8 200 8 180 0");
                started = System.nanoTime();
                next();
                return;
            }

            // Stage age in seconds; for example, 1.5e9 ns elapsed gives 1.5.
            double age = (System.nanoTime() - entered) * 1.0E-9;
            // Counts from setup, not from the stage, so slow stages share one 240 second budget.
            if ((System.nanoTime() - started) * 1.0E-9 > 240) {
                failures.add("Timeout at stage " + stage);
                finish(client);
                return;
            }
            // Returning here leaves stage unchanged, so the same stage is tried again next frame.
            if (age < 1.3 || client.method_18506() != null) return;
            // Captured before the switch; stages that close and recreate the browser read
            // WorldComputer.browser() again instead.
            MonitorBrowser browser = WorldComputer.browser();
            switch (stage) {
                case 0 -> {
                    // The teleport is queued, so placement waits until the player's method_23318
                    // reaches 199.
                    if (client.field_1724.method_23318() < 199) return;
                    WorldComputer.place();
                    check(WorldComputer.plane() != null, "Monitor placed in actual client world");
                    // Without a browser none of the later stages can run, so the report is written
                    // at once.
                    if (WorldComputer.browser() == null) {
                        failures.add("Embedded engine failed to start");
                        finish(client);
                        return;
                    }
                    WorldComputer.browser().navigate("https://bubbles.invalid/monitor-check");
                    next();
                }
                case 1 -> {
                    // Ready means a title shaped like BV:<digits>|…, loading done and a texture
                    // ready. Each frame retries this for up to 40 seconds of stage time, then
                    // records diagnostics, takes a screenshot and finishes.
                    if (!browser.title.matches("BV:[0-9]+\\|.*") || browser.loading
                            || !browser.surface().isTextureReady()) {
                        if (age > 40) {
                            failures.add("Fixture failed: " + browser.notice + "; valid="
                                    + browser.surface().isValid() + "; contained=" + browser.contained
                                    + "; id=" + browser.surface().getIdentifier()
                                    + "; url=" + browser.surface().getURL()
                                    + "; title=" + browser.title);
                            shot(client, "browser-1110-failure.png");
                            finish(client);
                        }
                        return;
                    }
                    check(browser.surface().isTextureReady(), "Chromium paints an in-game texture");
                    check(browser.surface().isWindowRenderingDisabled(), "Browser uses off-screen rendering");
                    check(browser.statusCode == 200, "Offline fixture served inside embedded engine");
                    // Round trip in monitor pixels: pixel (160, 217) is projected to screen
                    // coordinates and ray-cast back. The top 52 rows are the toolbar, so page y is
                    // 217 - 52 = 165; both axes must agree within 0.1.
                    double[] point = WorldComputer.projectedPixel(160, 217);
                    MonitorPlane.Hit hit = WorldComputer.pointer(point[0], point[1],
                            client.method_22683().method_4486(), client.method_22683().method_4502());
                    check(hit != null && Math.abs(hit.x() - 160) < 0.1
                            && Math.abs((hit.y() - 52) - 165) < 0.1,
                            "World projection and mouse ray agree");
                    shot(client, "browser-1110-offline.png");
                    oldTitle = browser.title;
                    // Plane pixel (120, 217) is page point (120, 165); stage 2 expects the title
                    // to then start with BV:1|.
                    click(120, 217);
                    next();
                }
                case 2 -> {
                    check(browser.title.startsWith("BV:1|"),
                            "Perspective click executes website JavaScript (" + browser.title + ")");
                    check(!browser.title.equals(oldTitle), "Browser animation progresses between frames");
                    // Clicks page point (140, 105), then types 'A' and U+042F; stage 3 looks for
                    // both between bars in the title.
                    click(140, 157);
                    MonitorScreen screen = (MonitorScreen) client.field_1755;
                    screen.method_25400(new class_11905('A', 0));
                    screen.method_25400(new class_11905('\u042f', 0));
                    next();
                }
                case 3 -> {
                    check(browser.title.contains("|AЯ|"), "Latin and Cyrillic input reach browser DOM");
                    // Wheel of -5 over the page. Stage 4 parses the third bar-separated title
                    // field; a title of BV:1|AЯ|120, for example, gives 120 > 0.
                    double[] point = WorldComputer.projectedPixel(500, 412);
                    ((MonitorScreen) client.field_1755).method_25401(point[0], point[1], 0, -5);
                    next();
                }
                case 4 -> {
                    String[] values = browser.title.split("\\|");
                    check(values.length >= 3 && Integer.parseInt(values[2]) > 0,
                            "Mouse wheel scrolls webpage inside monitor");
                    // Scrolls back to the top so the later clicks at fixed page coordinates hit
                    // the same elements.
                    browser.surface().executeJavaScript("scrollTo(0,0)",
                            "https://bubbles.invalid/monitor-check", 0);
                    next();
                }
                case 5 -> {
                    // Snapshot taken before clicking (150, 290); stage 6 passes only if the click
                    // raised blockedRequests.
                    blocked = browser.blockedRequests;
                    click(150, 290);
                    next();
                }
                case 6 -> {
                    check(browser.blockedRequests > blocked,
                            "File input is cancelled without OS file picker");
                    blocked = browser.blockedRequests;
                    // Loads a non-web scheme directly on the surface; stage 7 requires
                    // blockedRequests to grow again.
                    browser.surface().loadURL("mailto:test@example.com");
                    next();
                }
                case 7 -> {
                    check(browser.blockedRequests > blocked, "External protocol navigation is blocked");
                    ((MonitorScreen) client.field_1755).method_25404(new class_11908(GLFW.GLFW_KEY_L, 0,
                            GLFW.GLFW_MOD_CONTROL));
                    MonitorScreen screen = (MonitorScreen) client.field_1755;
                    for (char letter : "https://duckduckgo.com/".toCharArray())
                        screen.method_25400(new class_11905(letter, 0));
                    screen.method_25404(new class_11908(GLFW.GLFW_KEY_ENTER, 0, 0));
                    next();
                }
                case 8 -> {
                    // Waits up to 45 seconds of stage time for loading, then checks whatever state
                    // was reached.
                    if (browser.loading && age < 45) return;
                    check(browser.statusCode == 200 && browser.address.contains("duckduckgo.com")
                                    && !browser.title.startsWith("BV:"),
                            "Address bar opens live DuckDuckGo inside monitor");
                    check(browser.surface().isTextureReady(), "Live website retains rendered texture");
                    shot(client, "browser-1110-duckduckgo.png");
                    ((MonitorScreen) client.field_1755).method_25404(new class_11908(GLFW.GLFW_KEY_ESCAPE, 0, 0));
                    check(client.field_1755 == null, "Escape returns normal Minecraft controls");
                    next();
                }
                case 9 -> {
                    check(WorldComputer.browser() != null, "Leaving input mode keeps world monitor alive");
                    browser.navigate("https://bubbles.invalid/monitor-check");
                    next();
                }
                case 10 -> {
                    // Waits up to 15 seconds for the fixture title and the end of loading, then
                    // checks anyway.
                    if ((!browser.title.matches("BV:[0-9]+\\|.*") || browser.loading) && age < 15) return;
                    check(browser.title.matches("BV:[0-9]+\\|.*"), "Navigation still works after focus changes");
                    // Stages 11 to 14 cast field_1755 to MonitorScreen, so this focus call must
                    // leave that screen open.
                    WorldComputer.focus();
                    next();
                }
                case 11 -> {
                    shot(client, "browser-1110-popup.png");
                    // Page point (480, 110); stage 12 allows 25 seconds for the resulting
                    // navigation.
                    click(480, 162);
                    next();
                }
                case 12 -> {
                    if (browser.loading && age < 25) return;
                    check(browser.address.startsWith("https://example.com"),
                            "Popup link reuses monitor instead of opening another window ("
                                    + browser.address + " / requests=" + browser.popupRequests + ")");
                    MonitorScreen screen = (MonitorScreen) client.field_1755;
                    // F6 turns on arranging. Left drag (200,150)→(240,120) adds round(40*.08)=3 to
                    // horizontal and round(30*.08)=2 to vertical. Right drag (200,150)→(240,170)
                    // adds round(40*.35)=14 to yaw and round(20*.35)=7 to tilt. The wheel step of
                    // 2 takes 4 off distance. This matches stage 13 only if these fields started
                    // at 0, 0, 0, 0 and 32.
                    screen.method_25404(new class_11908(GLFW.GLFW_KEY_F6, 0, 0));
                    check(screen.arranging(), "F6 opens screen layout mode");
                    class_11909 left = new class_11909(200, 150, new class_11910(0, 0));
                    class_11909 down = new class_11909(240, 120, new class_11910(0, 0));
                    screen.method_25402(left, false);
                    screen.method_25403(down, 40, -30);
                    screen.method_25406(down);
                    class_11909 right = new class_11909(200, 150, new class_11910(1, 0));
                    class_11909 up = new class_11909(240, 170, new class_11910(1, 0));
                    screen.method_25402(right, false);
                    screen.method_25403(up, 40, 20);
                    screen.method_25406(up);
                    screen.method_25401(200, 150, 0, 2);
                    next();
                }
                case 13 -> {
                    BubblesConfig.Computer computer = ZaltaRelClient.config().computer;
                    check(computer.horizontal == 3 && computer.vertical == 2 && computer.yaw == 14
                                    && computer.tilt == 7 && computer.distance == 28,
                            "Dragging moves and tilts the actual world screen");
                    // The same round trip as stage 1, now on the moved and tilted plane, without
                    // the toolbar offset since both sides are plane pixels.
                    double[] point = WorldComputer.projectedPixel(400, 300);
                    MonitorPlane.Hit hit = WorldComputer.pointer(point[0], point[1],
                            client.method_22683().method_4486(), client.method_22683().method_4502());
                    check(hit != null && Math.abs(hit.x() - 400) < 0.1 && Math.abs(hit.y() - 300) < 0.1,
                            "Pointer remains aligned after movement and tilt");
                    shot(client, "browser-1110-tilted.png");
                    ((MonitorScreen) client.field_1755).method_25404(new class_11908(GLFW.GLFW_KEY_F6, 0, 0));
                    check(!((MonitorScreen) client.field_1755).arranging(), "F6 returns to browser input");
                    // The title is set only after the alert and print calls return, so stage 14
                    // sees the new title only if neither dialog blocked the script.
                    browser.surface().executeJavaScript(
                            "alert('Contained inside Minecraft');window.print();document.title='BV:dialogs-contained';",
                            browser.address, 0);
                    next();
                }
                case 14 -> {
                    check(browser.title.equals("BV:dialogs-contained"),
                            "Website alert and print request stay inside game without blocking JavaScript");
                    BubblesConfig.Computer computer = ZaltaRelClient.config().computer;
                    // Puts the live layout back to the values stage 13 started from before the
                    // screen is closed.
                    computer.tilt = 0;
                    computer.yaw = 0;
                    computer.vertical = 0;
                    computer.horizontal = 0;
                    computer.distance = 32;
                    ((MonitorScreen) client.field_1755).method_25419();
                    // Builds a 5 by 5 stone wall at z 6, between the player at z 8 and the
                    // monitor.
                    command("fill 6 200 6 10 204 6 minecraft:stone");
                    next();
                }
                case 15 -> {
                    // Unit vector from the player's method_33571 position toward the plane center;
                    // with the wall in place, WorldComputer.hit must return null.
                    class_243 ray = WorldComputer.plane().center().method_1020(client.field_1724.method_33571())
                            .method_1029();
                    check(WorldComputer.hit(client.field_1724.method_33571(), ray) == null,
                            "Solid blocks occlude monitor interaction");
                    shot(client, "browser-1110-occlusion.png");
                    // Removes the wall, then closes and places the monitor again; stage 16 checks
                    // that a new browser came up.
                    command("fill 6 200 6 10 204 6 minecraft:air");
                    WorldComputer.close();
                    check(WorldComputer.browser() == null && WorldComputer.plane() == null,
                            "Removing monitor releases browser and object");
                    WorldComputer.place();
                    next();
                }
                case 16 -> {
                    check(WorldComputer.browser() != null, "Browser can be recreated after removal");
                    WorldComputer.focus();
                    // Flipped directly on the live config; stage 17 expects the browser gone and
                    // no screen open a stage later.
                    ZaltaRelClient.config().worldComputer.enabled = false;
                    next();
                }
                case 17 -> {
                    check(WorldComputer.browser() == null && client.field_1755 == null,
                            "Disabling module closes browser and releases input");
                    check(ZaltaRelClient.modules().failedFeatures().isEmpty(), "No module callback failed");
                    finish(client);
                }
                // Any stage number past 17 lands in the catch block below and ends the run.
                default -> throw new IllegalStateException("Unknown test phase");
            }
        } catch (Throwable failure) {
            // Recording the Throwable's text keeps a crash in one stage from hiding the checks
            // already passed.
            failures.add(failure.toString());
            LoggerFactory.getLogger("ZaltaRel/BrowserQA").error("Browser check failed", failure);
            finish(client);
        }
    }

    /**
     * A full click: press and release of button 0 at the same projected plane pixel, sent to the
     * open MonitorScreen.
     */
    private static void click(double x, double y) {
        class_310 client = class_310.method_1551();
        double[] point = WorldComputer.projectedPixel(x, y);
        class_11909 event = new class_11909(point[0], point[1], new class_11910(0, 0));
        ((MonitorScreen) client.field_1755).method_25402(event, false);
        ((MonitorScreen) client.field_1755).method_25406(event);
    }

    private static void shot(class_310 client, String name) {
        // Screenshot into the run directory under the given name; the result callback is ignored.
        class_318.method_22690(client.field_1697, name, client.method_1522(), 1, ignored -> {});
    }

    /**
     * complete is set first, so a second call, including the one from afterFrame's catch block,
     * returns at once. If writing the report throws, the config is not restored and method_1592 is
     * not reached.
     */
    private static void finish(class_310 client) {
        if (complete) return;
        complete = true;
        WorldComputer.close();
        try {
            Files.writeString(client.field_1697.toPath().resolve("browser-runtime-report.json"),
                    new GsonBuilder().setPrettyPrinting().create().toJson(Map.of(
                            "passed", passed, "failures", failures, "scope",
                            "Actual embedded Chromium, isolated QA world, world ray input and live DuckDuckGo")));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (original != null) ZaltaRelClient.previewConfig(original);
        client.method_1592();
    }
}
