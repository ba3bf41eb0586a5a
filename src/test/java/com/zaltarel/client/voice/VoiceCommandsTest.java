/*
 * Checks that spoken phrases in English and Russian that open with the wake word parse to the
 * expected action or feature toggle, and that phrases without the wake word, or with it but no
 * known command after it, parse to null.
 */
package com.zaltarel.client.voice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.zaltarel.client.module.VisualFeature;

class VoiceCommandsTest {
    @Test
    void phrasesInBothLanguagesMapToTheirCommands() {
        // Capitals and punctuation around the wake word and command still give OPEN.
        assertEquals(VoiceCommands.Action.OPEN, VoiceCommands.parse("Bubble visuals, open menu!", false));
        assertEquals(VoiceCommands.Action.FOG_OFF, VoiceCommands.parse("бабл выключи туман", true));
        // A phrase built by featurePhrase must parse back to the same feature and state, which
        // keeps the phrase builder and the parser in step.
        VoiceCommands.Command command = VoiceCommands.parseCommand(VoiceCommands.featurePhrase(VisualFeature.FREE_LOOK, true, true), true);
        assertEquals(VisualFeature.FREE_LOOK, command.feature());
        assertTrue(command.enabled());
        assertEquals(VisualFeature.FREE_LOOK, VoiceCommands.parseCommand(VoiceCommands.featurePhrase(VisualFeature.FREE_LOOK, false, false), false).feature());
    }

    @Test
    void phraseWithoutTheWakeWordIsIgnored() {
        assertNull(VoiceCommands.parseCommand("open menu", false));
        assertNull(VoiceCommands.parseCommand("выключи туман", true));
        // The wake word alone is not enough: text after it that matches no command still gives
        // null.
        assertNull(VoiceCommands.parseCommand("bubble visuals make me a sandwich", false));
    }
}
