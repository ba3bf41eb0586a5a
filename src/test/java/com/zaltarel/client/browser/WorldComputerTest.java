package com.zaltarel.client.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import com.google.gson.JsonParser;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.zaltarel.client.ClientHarness;
import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesHomeScreen;
import com.zaltarel.client.module.VisualFeature;

import net.minecraft.class_4597;

class WorldComputerTest extends ClientHarness {
    @AfterEach
    void removeScreen() {
        WorldComputer.close();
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
}
