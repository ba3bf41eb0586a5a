/*
 * Runs the A/B benchmark command with master visuals off and the crosshair module on, and drives
 * frames until the report file appears. It then checks that the settings come back unchanged and
 * that the report and the chat summary agree.
 */
package com.zaltarel.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltarel.client.ClientHarness;
import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;

class VisualBenchmarkTest extends ClientHarness {
    @Test
    void benchmarkMeasuresWithVisualsOnThenOffAndWritesItsReport() throws Exception {
        BubblesConfig mine = config();
        // English is set so the chat messages match the English text asserted below.
        mine.general.language = BubblesConfig.General.Language.ENGLISH;
        mine.masterEnabled = false;
        // This enabled module must show up in the report's enabledModules list as
        // custom_crosshair.
        mine.customCrosshair.enabled = true;
        // The settings folder, made as the client starts (this test class has a game folder of its own).
        Path report = Files.createDirectories(ZaltaRelClient.configManager().getConfigDir()).resolve("benchmark-latest.json");
        run("chat /bubbles benchmark");
        assertTrue(host.log.contains("[message] Bubbles A/B: 32 seconds. Keep the same view. Opening a menu restarts the current sample."), host.log.toString());
        // Phase one turns master visuals on even though the user had them off.
        assertTrue(config().masterEnabled, "phase one runs with the visuals on");
        // Allows up to 45 s of frames for a 32-second run, stopping once the report file exists.
        DevelopmentAuditTest.frames(45, () -> Files.exists(report));

        assertSame(mine, config());
        assertEquals(false, mine.masterEnabled);
        JsonObject values = JsonParser.parseString(Files.readString(report)).getAsJsonObject();
        assertEquals("master visuals", values.get("comparison").getAsString());
        assertTrue(values.getAsJsonArray("enabledModules").asList().stream().anyMatch(m -> m.getAsString().equals("custom_crosshair")));
        double on = values.getAsJsonObject("visualsEnabled").get("fps").getAsDouble(), off = values.getAsJsonObject("visualsDisabled").get("fps").getAsDouble();
        assertTrue(on > 0 && off > 0, values.toString());
        assertTrue(values.getAsJsonObject("visualsEnabled").get("frames").getAsInt() > 100, values.toString());
        // The summary rounds both rates with %.0f in Locale.ROOT, so the expected text is built
        // the same way.
        assertTrue(host.log.contains(String.format(Locale.ROOT, "[message] Bubbles: %.0f FPS enabled / %.0f FPS disabled. Report: config/zaltarel/benchmark-latest.json", on, off)), host.log.toString());
    }
}
