/*
 * Drives the two development audits, the style audit and the module audit, in a development
 * single-player run. Each test starts with the development property set and an integrated server
 * present; plainRun cancels any audit and removes both afterwards, so later tests see a plain run.
 * frames() stands in for the game loop, calling the benchmark and audit hooks around each rendered
 * frame. The tests then check the audit state, the restored settings and the report files in the
 * settings folder.
 */
package com.zaltarel.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltarel.client.ClientHarness;
import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1132;
import net.minecraft.class_408;

/** A development run (-Dfabric.development=true) in single player, as the launcher's game renders it. */
class DevelopmentAuditTest extends ClientHarness {
    @BeforeEach
    void developmentSinglePlayer() throws Exception {
        // The settings folder, made as the client starts (this test class has a game folder of its own).
        Files.createDirectories(ZaltaRelClient.configManager().getConfigDir());
        System.setProperty("fabric.development", "true");
        // Gives the client an integrated server object for the world save under the game folder.
        client.server = new class_1132(FabricLoader.getInstance().getGameDir().resolve("saves/world"));
    }

    @AfterEach
    void plainRun() {
        // Cancels first, so an audit left running by a failed test does not carry its changes into
        // the next one.
        DevelopmentAudit.cancel();
        client.server = null;
        System.clearProperty("fabric.development");
    }

    /** Frames as the game renderer draws them: the audit's frame hook first, the world and HUD, then its after-frame hook. */
    static void frames(double seconds, BooleanSupplier done) throws InterruptedException {
        PrintStream out = System.out;
        // Silences standard output while frames run, and restores it in finally even if a hook
        // throws.
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        try {
            // Stops at the time limit or as soon as done reports true, sleeping 25 ms per frame so
            // that time-based stages advance; one tick follows each frame.
            for (long end = System.nanoTime() + (long) (seconds * 1e9); System.nanoTime() < end && !done.getAsBoolean(); Thread.sleep(25)) {
                VisualBenchmark.frame();
                DevelopmentAudit.frame();
                host.frame();
                DevelopmentAudit.captureAfterFrame();
                run("tick");
            }
        } finally {
            System.setOut(out);
        }
    }

    @Test
    void styleAuditCyclesSixteenStagesWritesItsReportAndRestoresSettings() throws Exception {
        BubblesConfig mine = config();
        run("chat /bubbles styles");
        assertTrue(DevelopmentAudit.isRunning());
        assertTrue(host.log.contains("[message] Bubbles style audit: 16 stages, 39 seconds. Settings restore automatically."), host.log.toString());
        // Allows 60 seconds for an audit announced at 39; the loop ends as soon as the audit
        // stops.
        frames(60, () -> !DevelopmentAudit.isRunning());
        assertFalse(DevelopmentAudit.isRunning());
        // The audit must restore the very same config object, not a copy.
        assertSame(mine, config());
        assertTrue(host.log.contains("[message] Bubbles audit done. Runtime failures: []"), host.log.toString());

        Path report;
        try (var files = Files.list(ZaltaRelClient.configManager().getConfigDir())) {
            // Only the style-smoke- prefix of the report name is fixed, so the first matching file
            // is used.
            report = files.filter(f -> f.getFileName().toString().startsWith("style-smoke-")).findFirst().orElseThrow();
        }
        List<JsonElement> rows = JsonParser.parseString(Files.readString(report)).getAsJsonArray().asList();
        assertEquals(16, rows.size());
        for (int stage = 0; stage < 16; stage++) {
            JsonObject row = rows.get(stage).getAsJsonObject();
            assertEquals(stage, row.get("stage").getAsInt());
            assertEquals("[]", row.get("failedModules").getAsString(), row.toString());
            assertTrue(row.get("frames").getAsInt() > 0, row.toString());
        }
        // Row 1 must record the second crosshair style.
        assertEquals(BubblesConfig.Crosshair.Style.values()[1].name(), rows.get(1).getAsJsonObject().get("crosshair").getAsString());
    }

    @Test
    void moduleAuditNeedsADevelopmentRunShowsOneModuleAtATimePausesUnderChatAndAMenuCancelsIt() throws Exception {
        BubblesConfig mine = config();
        // Without the development property, the command starts nothing.
        System.clearProperty("fabric.development");
        run("chat /bubbles audit");
        assertFalse(DevelopmentAudit.isRunning());

        System.setProperty("fabric.development", "true");
        // The command is typed into an open chat screen and sent with ENTER.
        client.method_1507(new class_408("", false));
        run("type /bubbles audit", "key ENTER");
        assertTrue(DevelopmentAudit.isRunning());
        assertTrue(host.log.contains("[message] Bubbles development smoke audit: " + VisualFeature.values().length + " modules. Settings restore automatically."));
        // At the start only the first module is enabled; the second stays off.
        assertTrue(config().module(VisualFeature.values()[0]).enabled);
        assertFalse(config().module(VisualFeature.values()[1]).enabled);
        // The chat screen only pauses the audit.
        client.method_1507(new class_408("", false));
        frames(0.3, () -> false);
        assertTrue(DevelopmentAudit.isRunning());
        client.method_1507(null);

        // After the chat screen closes, RIGHT_SHIFT ends the audit within 0.1 s of frames; the
        // original config comes back and no module report is written.
        run("key RIGHT_SHIFT");
        frames(0.1, () -> false);
        assertFalse(DevelopmentAudit.isRunning());
        assertSame(mine, config());
        assertFalse(Files.exists(ZaltaRelClient.configManager().getConfigDir().resolve("module-smoke-audit.json")));
    }
}
