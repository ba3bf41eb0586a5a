/*
 * Feeds raw input to the KeyboardMixin, MouseMixin, ChatScreenMixin and CameraMixin handlers
 * through MixinHarness.call. A cancelled callback means the mod took the event away from vanilla.
 * The key and button helpers build one event each and return that flag. button runs the TAIL click
 * counter only when the HEAD hook let the event through. Bound actions take effect on the next
 * tick, so binding tests tick before checking config().masterEnabled and reset ActionBindings in a
 * finally block.
 */
package com.zaltarel.client.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.gui.BubblesHomeScreen;
import com.zaltarel.client.input.ActionBindings;
import com.zaltarel.client.util.ClickTracker;

import net.minecraft.class_11908;
import net.minecraft.class_11910;
import net.minecraft.class_3675;
import net.minecraft.class_408;
import net.minecraft.class_5498;

/** KeyboardMixin, MouseMixin with ChatScreenMixin, and CameraMixin: input the game hands the mod. */
class InputMixinsTest extends MixinHarness {
    private final KeyboardMixin keyboard = new KeyboardMixin() {};
    private final MouseMixin mouse = new MouseMixin() {};

    private boolean key(int code) {
        CallbackInfo ci = ci();
        call(KeyboardMixin.class, keyboard, "bubblesKey", 0L, GLFW.GLFW_PRESS, new class_11908(code, 0, 0), ci);
        return ci.isCancelled();
    }

    /** A button event as Mouse.onMouseButton runs it: the HEAD hook, then the TAIL one unless cancelled. */
    private boolean button(int button, int action) {
        CallbackInfo ci = ci();
        call(MouseMixin.class, mouse, "bubblesAction", 0L, new class_11910(button, 0), action, ci);
        if (!ci.isCancelled()) call(MouseMixin.class, mouse, "zaltarel$trackCps", 0L, new class_11910(button, 0), action, ci());
        // Returns the HEAD result, so true means the TAIL counter never saw the event.
        return ci.isCancelled();
    }

    private static void cursor(double x, double y) {
        // Moves the cursor to twice the given x and y; the drag test's positions are given in
        // these halved units.
        client.field_1729.method_1600(0, x * 2, y * 2);
    }

    @Test
    void menuKeyOpensTheHomeAndAnActionKeyRunsItsBindingInsteadOfVanilla() {
        // Right shift opens BubblesHomeScreen and the hook cancels the event.
        assertTrue(key(GLFW.GLFW_KEY_RIGHT_SHIFT));
        assertInstanceOf(BubblesHomeScreen.class, client.field_1755);
        assertFalse(key(GLFW.GLFW_KEY_K), "with a screen open the keys are the screen's");
        client.method_1507(null);
        assertFalse(key(GLFW.GLFW_KEY_K), "an unbound key goes on to vanilla");
        ActionBindings.bind(ActionBindings.Action.TOGGLE_VISUALS, class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_K));
        try {
            // Once K is bound to TOGGLE_VISUALS the hook cancels it, but masterEnabled changes
            // only when the tick runs.
            assertTrue(key(GLFW.GLFW_KEY_K));
            run("tick");
            assertFalse(config().masterEnabled);
        } finally {
            ActionBindings.reset();
        }
    }

    @Test
    void clicksAreCountedButABoundButtonRunsItsActionUncounted() {
        ClickTracker.reset();
        // Left and right presses are each counted once and the release adds nothing, so both rates
        // read 1.
        assertFalse(button(0, GLFW.GLFW_PRESS));
        assertFalse(button(1, GLFW.GLFW_PRESS));
        assertFalse(button(0, GLFW.GLFW_RELEASE));
        assertEquals(1, ClickTracker.leftCps());
        assertEquals(1, ClickTracker.rightCps());
        ActionBindings.bind(ActionBindings.Action.TOGGLE_VISUALS, class_3675.class_307.field_1672.method_1447(0));
        try {
            // The bound button is cancelled at HEAD, so TAIL never runs and the left count stays
            // at 1.
            assertTrue(button(0, GLFW.GLFW_PRESS));
            assertEquals(1, ClickTracker.leftCps());
            run("tick");
            assertFalse(config().masterEnabled);
        } finally {
            ActionBindings.reset();
        }
    }

    @Test
    void chatScreenDragMovesAHudModuleAndSavesItOnReleaseOrClose() throws Exception {
        client.method_1507(new class_408("", false));
        // This frame records the card's drawn area, so a press at 600, 270 lands on it.
        host.frame(); // the HUD records where the player card is drawn
        cursor(600, 270);
        assertTrue(button(0, GLFW.GLFW_PRESS), "a press on a HUD module is the editor's, not the chat's");
        cursor(650, 300);
        // The render hook moves the held card with the cursor. The release leaves it moved by the
        // cursor's 50, 30 offset to 555, 270, so it began at 505, 240, and the release writes the
        // file.
        call(ChatScreenMixin.class, new ChatScreenMixin() {}, "zaltarel$hudEditing", host.frame(), 650, 300, 0f, ci());
        assertTrue(button(0, GLFW.GLFW_RELEASE));
        assertEquals(555, config().playerCard.x);
        assertEquals(270, config().playerCard.y);
        assertTrue(Files.readString(ZaltaRelClient.configManager().getConfigFile()).contains("\"x\": 555"));
        cursor(20, 20);
        // Only the card's own area is taken from the chat.
        assertFalse(button(0, GLFW.GLFW_PRESS), "a press beside the HUD stays the chat's");
        // A drag still held when the chat closes is saved by the close (ChatScreenMixin, at the head of method_25432).
        host.frame();
        cursor(600, 300);
        assertTrue(button(0, GLFW.GLFW_PRESS));
        // This second drag moves the card 20 to the right, from 555 to 575, so the file shows
        // whether this drag has been saved.
        call(ChatScreenMixin.class, new ChatScreenMixin() {}, "zaltarel$hudEditing", host.frame(), 620, 310, 0f, ci());
        assertFalse(Files.readString(ZaltaRelClient.configManager().getConfigFile()).contains("\"x\": 575"), "the drag alone does not save");
        // The close hook ends the drag that is still held and saves it.
        call(ChatScreenMixin.class, new ChatScreenMixin() {}, "zaltarel$savePosition", ci());
        assertTrue(Files.readString(ZaltaRelClient.configManager().getConfigFile()).contains("\"x\": 575"));
    }

    @Test
    void freeLookTurnsTheThirdPersonCameraWhileThePlayerKeepsItsRotation() {
        config().freeLook.enabled = true;
        List<Object[]> playerTurns = new ArrayList<>();
        Operation<Void> turnPlayer = args -> { playerTurns.add(args); return null; };
        Operation<Float> playerYaw = args -> player.method_5705(1F), playerPitch = args -> player.method_5695(1F);
        CameraMixin camera = new CameraMixin() {};
        client.field_1690.method_31043(class_5498.field_26665);
        try {
            // In third person the orbit hook keeps the mouse delta for the camera and never calls
            // through to turn the player.
            call(MouseMixin.class, mouse, "zaltarel$orbit", player, 100.0, 40.0, turnPlayer);
            assertTrue(playerTurns.isEmpty());
            // The expected angles are 0.15 times the deltas: 100 gives a yaw of 15 and 40 gives a
            // pitch of 6.
            assertEquals(15F, (float) call(CameraMixin.class, camera, "zaltarel$orbitYaw", player, 1F, playerYaw));
            assertEquals(6F, (float) call(CameraMixin.class, camera, "zaltarel$orbitPitch", player, 1F, playerPitch));
            call(MouseMixin.class, mouse, "zaltarel$orbit", player, 0.0, 1000.0, turnPlayer);
            // A further 1000 of pitch would take 6 to 156, but the camera stops at 85.
            assertEquals(85F, (float) call(CameraMixin.class, camera, "zaltarel$orbitPitch", player, 1F, playerPitch), "pitch stops short of straight down");
        } finally {
            // Restores first person even on failure, so later tests keep that camera.
            client.field_1690.method_31043(class_5498.field_26664);
        }
        // In first person the mouse turns the player again and the camera follows the player.
        call(MouseMixin.class, mouse, "zaltarel$orbit", player, 100.0, 40.0, turnPlayer);
        assertEquals(1, playerTurns.size());
        // Back in first person the delta reaches the player through the recorded call, and the
        // camera returns the player's own yaw, 0 here.
        assertEquals(0F, (float) call(CameraMixin.class, camera, "zaltarel$orbitYaw", player, 1F, playerYaw));
    }
}
