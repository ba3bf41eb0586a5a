/*
 * Drives VoiceAssistant through client ticks with no microphone or model. noModelCanBeInstalled
 * puts a plain file where the model folder's parent should be, so installing fails, and hear()
 * puts a parsed command straight into the assistant's private pending queue. startAndWait ticks
 * once to start the assistant and then waits for it to leave LOADING; stopListening turns the
 * setting off and stops the assistant after each test.
 */
package com.zaltarel.client.voice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.zaltarel.client.ClientHarness;
import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.gui.BubblesHomeScreen;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.module.VisualFeature;

/**
 * The assistant as the client ticks it. There is no microphone, model or network here: the model
 * folder is made unwritable so the install fails at once (no download is tried), and a recognised
 * phrase is handed to the assistant's queue as its recogniser thread does with the result's text.
 */
class VoiceAssistantTest extends ClientHarness {
    @BeforeEach
    void noModelCanBeInstalled() throws Exception {
        // Writes the file only when nothing is there yet; its parent folders are created first so
        // the write can succeed.
        Path models = VoiceAssistant.modelDirectory(true).getParent();
        Files.createDirectories(models.getParent());
        if (!Files.exists(models)) Files.writeString(models, "not a folder");
    }

    @AfterEach
    void stopListening() {
        config().voiceAssistant.enabled = false;
        VoiceAssistant.stop();
    }

    /** What the recogniser thread does with a finished utterance: parse its text, queue the command. */
    @SuppressWarnings("unchecked")
    private static void hear(String text) throws ReflectiveOperationException {
        // pending is a private static queue, reached by reflection; offer must accept the command,
        // so a full queue fails the test with the phrase as its message.
        Field pending = VoiceAssistant.class.getDeclaredField("pending");
        pending.setAccessible(true);
        VoiceCommands.Command command = VoiceCommands.parseCommand(text, true);
        assertTrue(((BlockingQueue<VoiceCommands.Command>) pending.get(null)).offer(command), text);
    }

    private static void startAndWait() throws InterruptedException {
        run("tick");
        // Waits at most 200 times 25 ms, or five seconds, for LOADING to end.
        for (int i = 0; i < 200 && VoiceAssistant.state() == VoiceAssistant.State.LOADING; i++) Thread.sleep(25);
    }

    @Test
    void recognisedPhraseOpensTheMenuThenTogglesAFeature() throws Exception {
        config().voiceAssistant.enabled = true;
        startAndWait();
        // The phrase must open BubblesHomeScreen on the next tick and show its action-bar
        // confirmation.
        hear("Бабл визуалс, открой меню");
        run("tick");
        assertInstanceOf(BubblesHomeScreen.class, client.field_1755);
        assertTrue(host.log.contains("[action bar] Bubbles · открой интерфейс"), host.log.toString());

        // A second command within 700 ms of the last one is dropped, not kept for later.
        hear("бабл визуалс включи свободную камеру");
        run("tick");
        assertFalse(config().module(VisualFeature.FREE_LOOK).enabled);
        // After 750 ms, past the 700 ms window, a tick finds nothing queued, so the dropped
        // command did not come back.
        Thread.sleep(750);
        run("tick");
        assertFalse(config().module(VisualFeature.FREE_LOOK).enabled);
        hear("бабл визуалс включи свободную камеру");
        run("tick");
        assertTrue(config().module(VisualFeature.FREE_LOOK).enabled);
        // A toggle by voice also writes the setting to the config file.
        assertTrue(Files.readString(ZaltaRelClient.configManager().getConfigFile()).contains("\"freeLook\""));
        assertTrue(host.log.contains("[action bar] Bubbles · " + BubblesText.featureName(config(), VisualFeature.FREE_LOOK) + " · включено"), host.log.toString());
    }

    @Test
    void modelThatCannotBeInstalledIsReportedOnceAndStopListeningTurnsTheAssistantOff() throws Exception {
        // The assistant stays OFF while the setting is off, even after a tick.
        assertEquals(VoiceAssistant.State.OFF, VoiceAssistant.state());
        run("tick");
        assertEquals(VoiceAssistant.State.OFF, VoiceAssistant.state());
        assertFalse(VoiceAssistant.running());

        config().voiceAssistant.enabled = true;
        startAndWait();
        assertEquals(VoiceAssistant.State.DOWNLOAD_FAILED, VoiceAssistant.state());
        // status() carries the Russian failure text.
        assertTrue(VoiceAssistant.status(config()).startsWith("Не удалось установить модель"), VoiceAssistant.status(config()));
        // A failed start is not retried on every tick.
        run("tick 3");
        assertEquals(VoiceAssistant.State.DOWNLOAD_FAILED, VoiceAssistant.state());
        assertFalse(VoiceAssistant.running());

        // Waits out the 700 ms window so the off command is not dropped.
        Thread.sleep(750);
        hear("бабл визуалс выключи помощника");
        run("tick");
        assertFalse(config().voiceAssistant.enabled);
        assertEquals(VoiceAssistant.State.OFF, VoiceAssistant.state());
        // Turning the assistant off by voice leaves no screen open.
        assertNull(client.field_1755);
    }
}
