/*
 * Tests the mod's action keys and the zoom key against the harness client. Each test binds an
 * action with ActionBindings.bind and presses keys through run, then checks the action-bar log,
 * the interaction calls and sent packets, the config and saved settings, the emote controller and
 * world entities. English is set and the call and packet records are cleared before each test, and
 * screens, emotes and bindings are reset after each one.
 */
package com.zaltarel.client.input;

import static com.zaltarel.client.input.FeatureBindingsTest.key;
import static com.zaltarel.client.input.FeatureBindingsTest.savedSettings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.ClientHarness;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.emote.Emote;
import com.zaltarel.client.emote.EmoteController;
import com.zaltarel.client.gui.EmoteWheelScreen;
import com.zaltarel.client.input.ActionBindings.Action;
import com.zaltarel.client.module.visual.FakePlayerVisual;
import com.zaltarel.client.module.visual.ReturnCompassVisual;

import net.minecraft.class_11908;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2868;

/** The action keys and the zoom key. */
class ActionBindingsTest extends ClientHarness {
    @BeforeEach
    void english() {
        config().general.language = BubblesConfig.General.Language.ENGLISH;
        // Cleared so each test sees only its own item interactions and packets.
        client.field_1761.calls.clear();
        client.method_1562().sent.clear();
    }

    @AfterEach
    void unbind() {
        client.method_1507(null);
        EmoteController.stop();
        ActionBindings.reset();
    }

    @Test
    void quickUseThrowsFromTheHotbarAndGivesTheSlotBack() {
        // Pressed with no pearl in the hotbar or offhand, it only shows a message.
        ActionBindings.bind(Action.PEARL, key(GLFW.GLFW_KEY_K));
        run("key K");
        assertTrue(host.log.contains("[action bar] Item needs to be in your hotbar or offhand"), host.log.toString());
        // A stack of 4 pearls is placed in slot 3 and a tick passes before K is pressed.
        player.method_31548().method_5447(3, new class_1799(class_1802.field_8634, 4));
        run("tick", "key K");
        assertEquals(List.of("interactItem field_5808"), client.field_1761.calls);
        // After throwing, the selected slot is 0 again, and a class_2868 packet is among those
        // sent.
        assertEquals(0, player.method_31548().method_67532());
        assertTrue(client.method_1562().sent.stream().anyMatch(packet -> packet instanceof class_2868), client.method_1562().sent.toString());
        // from the off hand it is used there; one item action a tick, the pearl before the snowball
        player.method_5673(net.minecraft.class_1304.field_6171, new class_1799(class_1802.field_8634));
        ActionBindings.bind(Action.SNOWBALL, key(GLFW.GLFW_KEY_K));
        // With both actions on K and both items held, one press gives exactly one further call,
        // for the pearl.
        run("give snowball", "tick", "key K");
        assertEquals(List.of("interactItem field_5808", "interactItem field_5810"), client.field_1761.calls);
    }

    @Test
    void returnMarkKeyMarksThePointAndSaves() throws Exception {
        ActionBindings.bind(Action.RETURN_MARK, key(GLFW.GLFW_KEY_J));
        // Standing at 7.5 64 -2.5, the mark shows as 7 / 64 / -3, each coordinate rounded down.
        run("tp 7.5 64 -2.5", "key J");
        assertTrue(host.log.contains("[action bar] Return point marked"), host.log.toString());
        assertEquals(BubblesConfig.Navigation.Target.MARK, config().navigation.target);
        // Marking also switches the return compass on and saves it.
        assertTrue(savedSettings().getAsJsonObject("returnCompass").get("enabled").getAsBoolean());
        assertEquals("7 / 64 / -3", ReturnCompassVisual.status(config()));
    }

    @Test
    void monitorKeyAsksForAScreenNearby() {
        ActionBindings.bind(Action.MONITOR, key(GLFW.GLFW_KEY_H));
        run("key H");
        assertTrue(host.log.contains("[action bar] Place a screen nearby first"), host.log.toString());
    }

    @Test
    void emoteKeysOpenTheWheelAndStopTheEmote() {
        run("key V");
        assertInstanceOf(EmoteWheelScreen.class, client.field_1755);
        client.method_1507(null);
        ActionBindings.bind(Action.STOP_EMOTE, key(GLFW.GLFW_KEY_N));
        // Played directly and given a tick, so N is tested against an emote already active.
        EmoteController.play(Emote.WAVE);
        run("tick");
        assertEquals(Emote.WAVE, EmoteController.active());
        run("key N");
        assertNull(EmoteController.active());
    }

    @Test
    void fakePlayerKeyPlacesTheDummyInFront() {
        ActionBindings.bind(Action.FAKE_PLACE, key(GLFW.GLFW_KEY_G));
        run("key G");
        assertTrue(host.log.contains("[action bar] Enable Fake Player first"), host.log.toString());
        assertNull(FakePlayerVisual.entity());
        config().fakePlayer.enabled = true;
        // Facing yaw -90 (east) from x 0.5, the dummy lands 2.7 blocks ahead at x 3.2, with z
        // unchanged at 0.5.
        run("tp 0.5 64 0.5 -90 0", "key G");
        FakePlayerVisual.Dummy dummy = FakePlayerVisual.entity();
        // The dummy must also be present in the world under its own id.
        assertEquals(dummy, host.world.method_8469(dummy.method_5628()));
        assertEquals(3.2, dummy.method_23317(), 1e-6, "2.7 blocks ahead, looking east");
        assertEquals(0.5, dummy.method_23321(), 1e-6);
    }

    @Test
    void toggleVisualsKeyFlipsTheMasterSwitchButNotPastAScreenOpenedFirst() throws Exception {
        ActionBindings.bind(Action.TOGGLE_VISUALS, key(GLFW.GLFW_KEY_U));
        run("key U");
        assertFalse(config().masterEnabled);
        // The saved settings change with the press, not later.
        assertFalse(savedSettings().get("masterEnabled").getAsBoolean());
        // A tick separates the two presses before U switches visuals back on.
        run("tick", "key U");
        assertTrue(config().masterEnabled);
        // on one key, the emote wheel comes first and opens a screen: the toggle waits
        ActionBindings.bind(Action.TOGGLE_VISUALS, key(GLFW.GLFW_KEY_V));
        // V also opens the emote wheel, which acts first and opens a screen, so masterEnabled
        // stays true.
        run("tick", "key V");
        assertInstanceOf(EmoteWheelScreen.class, client.field_1755);
        assertTrue(config().masterEnabled);
    }

    @Test
    void zoomKeyIsDownOnlyWhileHeld() {
        // Pressing C sets the zoom state and releasing it clears the state at once.
        client.field_1774.method_1466(0, GLFW.GLFW_PRESS, new class_11908(GLFW.GLFW_KEY_C, 0, 0));
        assertTrue(ZaltaRelClient.isZoomKeyDown());
        client.field_1774.method_1466(0, GLFW.GLFW_RELEASE, new class_11908(GLFW.GLFW_KEY_C, 0, 0));
        assertFalse(ZaltaRelClient.isZoomKeyDown());
    }
}
