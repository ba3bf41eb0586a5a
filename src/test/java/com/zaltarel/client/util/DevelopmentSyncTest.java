/*
 * Runs the launcher as a child JVM with the development and sync-capture properties and a
 * temporary game folder, feeds it harness commands on standard input, and checks its combined
 * output. The test splits that output at the echoed commands, so each assertion sees only what was
 * printed between two commands.
 */
package com.zaltarel.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sync commands exist only in a development run, decided as the client starts, so this starts
 * the launcher in a JVM of its own as a development run would (-Dfabric.development=true) and types
 * into it.
 */
class DevelopmentSyncTest {
    @TempDir Path game;

    private String developmentRun(String... actions) throws Exception {
        // Uses this JVM's java binary and class path; stderr is merged into the output so it shows
        // up in the assertion messages.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "-Dfabric.development=true", "-Dbubbles.syncCapture=true",
                "-Dfabric.gameDir=" + game, "host.Launcher").redirectErrorStream(true).start();
        // A trailing quit and the closing of standard input end the launcher's command loop.
        process.getOutputStream().write((String.join("\n", actions) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        // Reads all output before waiting, so a child blocked on a full pipe cannot stall waitFor;
        // the test needs the process to end within 60 seconds with exit code 0.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue(), output);
        return output;
    }

    private static Stream<String> toAlex(String output) {
        // Keeps only the style-state payloads the host server sent to Alex.
        return output.lines().filter(line -> line.startsWith("[host] [server -> Alex] zaltarel:style_state_v1"));
    }

    @Test
    void developmentRunWavesForOthersAndCapturesWhatItSeesOfThem() throws Exception {
        String output = developmentRun("join Alex", "chat /bubbles syncwave", "tick 100", "chat /bubbles syncstop", "tick 2", "chat /bubbles synctesthost");
        // Takes the output from the syncwave echo up to the syncstop echo; if an echo is missing,
        // indexOf returns -1 and substring throws.
        String waving = output.substring(output.indexOf("> chat /bubbles syncwave"), output.indexOf("> chat /bubbles syncstop"));
        String stopped = output.substring(output.indexOf("> chat /bubbles syncstop"), output.indexOf("> chat /bubbles synctesthost"));
        // A 400-tick wave is expected while syncing, and an empty emote name after syncstop.
        assertTrue(toAlex(waving).anyMatch(line -> line.contains("emote=EmoteSpec[name=WAVE, durationTicks=400")), output);
        assertTrue(toAlex(stopped).anyMatch(line -> line.contains("emote=EmoteSpec[name=,")), output);
        // Every 100 ticks a screenshot is asked for and each other player's look and emote is logged.
        assertTrue(output.contains("Sync capture: Screenshot sync-001.png"), output);
        assertTrue(output.contains("Sync probe: Alex appearance="), output);
        // The listener for a second instance needs the integrated server; without one it does nothing.
        assertTrue(output.contains("> chat /bubbles synctesthost\n[host] command returned 0"), output);
    }
}
