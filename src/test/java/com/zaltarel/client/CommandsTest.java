/*
 * Runs /bubbles chat commands through the harness and checks what they change: which config object
 * is live, what the saved config file holds, the chat and action-bar lines in host.log, module
 * state, and the packets recorded in ClientPlayNetworking.sent. Each test starts from the harness
 * defaults, and the graffiti test puts back any world changes it makes.
 */
package com.zaltarel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.visual.GraffitiVisual;
import com.zaltarel.client.module.visual.ReturnCompassVisual;
import com.zaltarel.network.GraffitiProtocol;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

class CommandsTest extends ClientHarness {
    @Test
    void benchmarkRunsOnACopyOfTheSettingsAndRunningItAgainCancels() {
        // Turning master off on the saved settings shows that the benchmark session works on a
        // separate copy rather than on this object.
        BubblesConfig saved = config();
        saved.masterEnabled = false;
        run("chat /bubbles benchmark");
        BubblesConfig session = config();
        assertNotSame(saved, session);
        assertTrue(session.masterEnabled && !session.handShaderModule.enabled);
        assertFalse(saved.masterEnabled);
        assertTrue(host.log.stream().anyMatch(line -> line.startsWith("[message] Bubbles: ") && line.contains("32")), host.log.toString());
        // While a session runs, the hands form ends it too and brings back the saved object.
        run("chat /bubbles benchmark hands");
        assertSame(saved, config());
        // Started from the saved settings, the hands form gives a session with the hand shader and
        // master both on.
        run("chat /bubbles benchmark hands");
        assertTrue(config().handShaderModule.enabled && config().masterEnabled);
        // Neither session changed the saved settings.
        assertFalse(saved.handShaderModule.enabled || saved.masterEnabled);
        run("chat /bubbles benchmark");
        assertSame(saved, config());
    }

    @Test
    void markClearAndDeathPointTheReturnCompassAndAreSaved() throws Exception {
        // Coordinates are floored: a z of -3.5 becomes -4 in the status text.
        run("tp 10.5 64 -3.5", "chat /bubbles mark");
        assertTrue(host.log.contains("[chat] Bubbles: return point marked"), host.log.toString());
        assertEquals("10 / 64 / -4", ReturnCompassVisual.status(config()));
        // Read back from disk, so this checks what mark saved, not just the live config.
        JsonObject file = savedConfig();
        assertEquals("MARK", file.getAsJsonObject("navigation").get("target").getAsString());
        assertTrue(file.getAsJsonObject("returnCompass").get("enabled").getAsBoolean());

        run("chat /bubbles mark clear");
        // After clear, no return point is left.
        assertFalse(ReturnCompassVisual.hasPoint());

        // Health 0 makes the death point available to /bubbles death, and health 20 revives the
        // player; -19.5 floors to -20 and 5.5 to 5.
        run("tp -19.5 64 5.5", "health 0", "chat /bubbles death", "health 20");
        assertTrue(host.log.contains("[chat] Bubbles: -20 / 64 / 5"), host.log.toString());
        assertEquals("LAST_DEATH", savedConfig().getAsJsonObject("navigation").get("target").getAsString());
    }

    @Test
    void statusCountsTheLocalPlayersTotemPops() {
        // Two pops are fed straight to the module manager, and the status line must report 2.
        ZaltaRelClient.modules().onTotemPop(client, player, config());
        ZaltaRelClient.modules().onTotemPop(client, player, config());
        run("chat /bubbles status");
        assertTrue(host.log.contains("[chat] Bubbles: 102 modules; errors: []; your totem pops: 2"), host.log.toString());
    }

    @Test
    void graffitiGoesThroughTheRelayAndRemoveTakesItDown(@TempDir Path dir) throws Exception {
        Path png = dir.resolve("spray.png");
        // A new ARGB image has all pixels zero, so this is a fully transparent 16×16 spray.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", png.toFile());
        config().appearance.graffitiFile = png.toString();
        config().appearance.shareGraffiti = true;
        run("tick", "chat /bubbles graffiti");
        assertTrue(host.log.stream().anyMatch(line -> line.startsWith("[action bar] ")), "no block: told to aim at one");

        // Facing yaw 0 from the harness start, the player looks along +z, so this stone block sits
        // in front at eye height.
        run("block 0 65 2 stone", "join Alex");
        try {
            // The list size is taken beforehand so only the packet sent by this command is
            // checked.
            int sent = ClientPlayNetworking.sent.size();
            run("chat /bubbles graffiti");
            // Polled because the packet is not yet in the list when run returns.
            await(() -> ClientPlayNetworking.sent.size() > sent);
            assertTrue(ClientPlayNetworking.sent.get(sent) instanceof GraffitiProtocol.Place place && !place.remove());
            // Ten ticks let the relay answer; both players must then get the state message.
            run("tick 10");
            await(() -> GraffitiVisual.activeImages() == 1);
            for (String viewer : new String[] {"Player", "Alex"})
                assertTrue(host.log.stream().anyMatch(line -> line.startsWith("[server -> " + viewer + "] zaltarel:graffiti_state_v1")), host.log.toString());
            run("frame");
            // A single quad, meaning one graffiti image drawn in the world layer.
            assertTrue(host.log.contains("world layer bubbles_image: 4 vertices"), host.log.toString());

            run("chat /bubbles graffiti remove");
            assertEquals(0, GraffitiVisual.activeImages());
            assertTrue(ClientPlayNetworking.sent.getLast() instanceof GraffitiProtocol.Place place && place.remove());
        } finally {
            run("block 0 65 2 air", "leave Alex");
        }
    }

    private static JsonObject savedConfig() throws Exception {
        // Parsed from the file on disk, so callers check saved values and not the live config.
        return JsonParser.parseString(Files.readString(ZaltaRelClient.configManager().getConfigFile())).getAsJsonObject();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 polls of 25 ms, about 5 s; the final assert checks the condition once more,
        // so one that turns true on the last poll still passes.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(25);
        assertTrue(condition.getAsBoolean(), "timed out");
    }
}
