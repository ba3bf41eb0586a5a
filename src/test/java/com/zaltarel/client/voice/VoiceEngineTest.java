/*
 * Checks in a child JVM that loading the native voice library and then refusing a missing model
 * lets the process exit with status 0 and print no double-free report. The test starts this
 * class's main with the current java binary and classpath, merges stderr into stdout, and reads
 * all output before it checks the exit code.
 */
package com.zaltarel.client.voice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class VoiceEngineTest {
    /** Run in a JVM of its own: loads the native library through VoiceEngine, then exits. */
    public static void main(String[] args) {
        try (VoiceEngine.Model model = new VoiceEngine.Model("no-such-model")) {
            throw new AssertionError("a missing model must not load");
        } catch (IllegalStateException expected) {
            System.out.println("model refused");
        }
    }

    @Test
    void aJvmThatLoadedTheLibraryExitsNormally() throws Exception {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), VoiceEngineTest.class.getName())
                .redirectErrorStream(true).start();
        // Reading to end of stream before waiting keeps the child from blocking on a full pipe,
        // and the text doubles as the assertion message.
        String output = new String(process.getInputStream().readAllBytes());
        // The boolean result is ignored; if the child is still running after 60 s, exitValue
        // throws IllegalThreadStateException.
        process.waitFor(60, TimeUnit.SECONDS);
        assertEquals(0, process.exitValue(), output);
        assertFalse(output.contains("double free"), output);
    }
}
