package com.zaltarel.client.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.util.List;

import com.google.gson.JsonParser;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.zaltarel.client.ClientHarness;
import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesHomeScreen;
import com.zaltarel.client.mixin.CefBrowserSettingsAccessor;
import com.zaltarel.client.module.VisualFeature;

import de.keksuccino.rinku.Rinku;
import de.keksuccino.rinku.RinkuBrowser;
import net.minecraft.class_4184;
import net.minecraft.class_4597;

class WorldComputerTest extends ClientHarness {
    @AfterEach
    void removeScreen() {
        WorldComputer.close();
        System.clearProperty("host.mods");
        Rinku.initialized = false;
    }

    /** Opens the menu on the world computer's settings and clicks one of its buttons. */
    private static void menuButton(String label) {
        if (!(client.field_1755 instanceof BubblesHomeScreen)) run("key RIGHT_SHIFT");
        BubblesHomeScreen screen = assertInstanceOf(BubblesHomeScreen.class, client.field_1755);
        screen.selectFeature(VisualFeature.WORLD_COMPUTER);
        host.frame();
        Object hit = ClientHarness.<List<?>>field(screen, "hits").stream()
                .filter(h -> field(h, "key").equals("button-" + label)).findFirst().orElseThrow(() -> new AssertionError("no button " + label));
        run("click " + ((int) field(hit, "x") + (int) field(hit, "width") / 2) + " " + ((int) field(hit, "y") + (int) field(hit, "height") / 2));
    }

    private static long monitorVertices() {
        return class_4597.class_4598.ALL_DRAWN.getOrDefault("bubbles_monitor_frame", 0L);
    }

    @Test
    void placedScreenWithoutRinkuIsDrawnAndSaysTheBrowserIsMissingThenIsRemoved() throws Exception {
        config().general.language = BubblesConfig.General.Language.ENGLISH;
        config().worldComputer.enabled = false;
        menuButton("Place and open screen");
        assertNotNull(WorldComputer.plane());
        assertNull(WorldComputer.browser());
        assertNull(client.field_1755);
        assertTrue(host.log.contains("[action bar] 3D browser needs optional Rinku 3.0.4. Other visuals work without it."), host.log.toString());
        assertTrue(config().worldComputer.enabled);
        assertTrue(JsonParser.parseString(Files.readString(ZaltaRelClient.configManager().getConfigFile())).getAsJsonObject()
                .getAsJsonObject("worldComputer").get("enabled").getAsBoolean());

        long before = monitorVertices();
        host.frame();
        long front = monitorVertices() - before;
        assertTrue(front > 0, "the monitor is drawn in front of the player");
        // Seen from behind only the frame is drawn, not the screen and its toolbar.
        run("tp 0.5 64 8.5 180 0");
        before = monitorVertices();
        host.frame();
        long behind = monitorVertices() - before;
        assertTrue(behind > 0 && behind < front, front + " / " + behind);

        run("tp 0.5 64 0.5 0 0");
        menuButton("Remove screen");
        assertNull(WorldComputer.plane());
        before = monitorVertices();
        host.frame();
        assertEquals(before, monitorVertices());
    }

    /** The frame's view and projection, handed over as the world renderer does each frame. */
    private static void captureProjection() {
        class_4184 camera = client.field_1773.method_19418();
        camera.update(player.method_33571(), player.method_36454(), player.method_36455());
        Matrix4f view = new Matrix4f().rotation(new Quaternionf(camera.method_23767()).conjugate());
        float aspect = client.method_22683().method_4486() / (float) client.method_22683().method_4502();
        WorldComputer.capture(view, new Matrix4f().perspective((float) Math.toRadians(70), aspect, 0.05F, 256F), camera.method_71156());
    }

    /** Clicks the monitor at one of its pixels (the toolbar is y < 52). */
    private static void clickMonitor(double x, double y) {
        double[] at = WorldComputer.projectedPixel(x, y);
        run("click " + at[0] + " " + at[1]);
    }

    @Test
    void withRinkuTheScreenBrowsesWithToolbarAddressKeysAndWheelAndF6MovesIt() throws Exception {
        assumeTrue(CefBrowserSettingsAccessor.class.isAssignableFrom(MonitorSurface.class), "the CefBrowserSettingsAccessor mixin is not applied here");
        System.setProperty("host.mods", "rinku");
        Rinku.initialized = true;
        RinkuBrowser.PAGES.put("https://example.com", "<title>Example Domain</title>");
        config().general.language = BubblesConfig.General.Language.ENGLISH;
        menuButton("Place and open screen");
        assertInstanceOf(MonitorScreen.class, client.field_1755);
        MonitorBrowser browser = WorldComputer.browser();
        RinkuBrowser page = browser.surface();
        assertTrue(browser.contained);
        assertEquals(MonitorPolicy.HOME, browser.address);
        captureProjection();

        clickMonitor(600.5, 26.5);
        run("type example.com", "key ENTER");
        assertEquals("https://example.com", browser.address);
        assertEquals("Example Domain", browser.title);
        assertEquals(200, browser.statusCode);
        // Page input lands below the 52-pixel toolbar, in page coordinates.
        clickMonitor(300.5, 152.5);
        assertEquals("release 300 100 0", page.lastInput);
        run("key A");
        assertEquals("key release 65 0", page.lastInput);
        run("type я");
        assertEquals("typed я", page.lastInput);
        double[] at = WorldComputer.projectedPixel(300.5, 152.5);
        run("scroll " + at[0] + " " + at[1] + " -2");
        assertEquals("wheel 300 100 -2.0", page.lastInput);
        // A scheme other than http(s) typed in the address bar is refused and the page stays.
        clickMonitor(600.5, 26.5);
        run("type file:///etc/passwd", "key ENTER");
        assertEquals("https://example.com", browser.address);
        assertEquals("Only in-game browsing / Только внутри игры", browser.notice);
        clickMonitor(20.5, 26.5);
        assertEquals(MonitorPolicy.HOME, browser.address);

        // F6: layout mode, where a drag moves the screen and the wheel brings it nearer.
        run("key F6");
        run("drag 400 300 440 260", "scroll 400 300 2");
        assertTrue(page.lastInput.startsWith("move"), "layout presses and wheel do not reach the page: " + page.lastInput);
        assertEquals(3, config().computer.horizontal);
        assertEquals(3, config().computer.vertical);
        assertEquals(28, config().computer.distance);
        run("key ESCAPE");
        assertNull(client.field_1755);
        assertEquals(28, JsonParser.parseString(Files.readString(ZaltaRelClient.configManager().getConfigFile())).getAsJsonObject()
                .getAsJsonObject("computer").get("distance").getAsInt());
        assertTrue(page.isValid(), "leaving the screen keeps the browser");

        menuButton("Remove screen");
        assertFalse(page.isValid());
        assertNull(WorldComputer.browser());
        assertNull(WorldComputer.plane());
    }
}
