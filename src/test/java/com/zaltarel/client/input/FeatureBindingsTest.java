/*
 * Checks that binding a VisualFeature with FeatureBindings.bind makes that key toggle the feature,
 * with an action-bar message and a saved setting, while the ITEM_SWAP and ELYTRA_SWAP keys run
 * their inventory swaps instead. Each test binds keys and drives the client through ClientHarness
 * run commands such as "key K", "tick" and "give". It then reads config(), the player's slots and
 * host.log. Setup fixes the language and teardown closes any screen and resets ActionBindings, so
 * no test inherits another's screen or actions.
 */
package com.zaltarel.client.input;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltarel.client.ClientHarness;
import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;

import net.minecraft.class_11908;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3675;
import net.minecraft.class_437;

/** A feature's own key toggles it; the ItemSwap and ElytraSwap keys run the inventory swaps. */
class FeatureBindingsTest extends ClientHarness {
    @BeforeEach
    void english() {
        // The assertions compare exact English action-bar text, so the language is fixed before
        // every test.
        config().general.language = BubblesConfig.General.Language.ENGLISH;
    }

    @AfterEach
    void unbind() {
        // An open screen would take the next test's key presses, so it is closed here.
        client.method_1507(null);
        ActionBindings.reset();
    }

    @Test
    void boundKeyTogglesItsModuleWithAnActionBarMessage() throws Exception {
        FeatureBindings.bind(VisualFeature.COORDINATES, key(GLFW.GLFW_KEY_K));
        // Pressing K twice traces the toggle: off to on, then on to off, each with its own
        // action-bar line.
        run("key K");
        assertTrue(config().coordinates.enabled);
        assertTrue(host.log.contains("[action bar] Coordinates: on"), host.log.toString());
        // Reads the config file back from disk, so this proves the toggle was saved and not only
        // set in memory.
        assertTrue(savedSettings().getAsJsonObject("coordinates").get("enabled").getAsBoolean());
        run("key K");
        assertFalse(config().coordinates.enabled);
        assertTrue(host.log.contains("[action bar] Coordinates: off"), host.log.toString());
    }

    @Test
    void oneKeyTogglesEveryFeatureOnItAndNoPressOutlivesAScreen() {
        // CLOCK and WATERMARK share J, so one press must flip both.
        FeatureBindings.bind(VisualFeature.CLOCK, key(GLFW.GLFW_KEY_J));
        FeatureBindings.bind(VisualFeature.WATERMARK, key(GLFW.GLFW_KEY_J));
        run("key J");
        assertTrue(config().clock.enabled && config().watermark.enabled);
        // a press still queued when a screen opens is dropped, not fired once the screen is gone
        client.field_1774.method_1466(0, GLFW.GLFW_PRESS, new class_11908(GLFW.GLFW_KEY_J, 0, 0));
        // The press and release reach the keyboard handler directly and wait for the next tick,
        // but the screen opens before that tick runs.
        client.field_1774.method_1466(0, GLFW.GLFW_RELEASE, new class_11908(GLFW.GLFW_KEY_J, 0, 0));
        client.method_1507(new class_437(class_2561.method_43470("Other")) {});
        // This tick runs with the screen open and must drop the waiting press. The tick after the
        // screen closes must find nothing left to fire, so both features stay on.
        run("tick");
        client.method_1507(null);
        run("tick");
        assertTrue(config().clock.enabled && config().watermark.enabled);
        // rebinding drops the old key
        FeatureBindings.bind(VisualFeature.CLOCK, key(GLFW.GLFW_KEY_H));
        // With CLOCK moved to H, J holds only WATERMARK: the press turns watermark off while clock
        // stays on.
        run("key J");
        assertTrue(config().clock.enabled);
        assertFalse(config().watermark.enabled);
    }

    @Test
    void swapKeysRunTheInventorySwaps() throws InterruptedException {
        // Swap keys only explain themselves while their features are disabled (see
        // swapsTellWhyNothingMoved), so both are enabled first.
        config().itemSwap.enabled = true;
        config().elytraSwap.enabled = true;
        FeatureBindings.bind(VisualFeature.ITEM_SWAP, key(GLFW.GLFW_KEY_G));
        FeatureBindings.bind(VisualFeature.ELYTRA_SWAP, key(GLFW.GLFW_KEY_U));
        // Each 250 ms sleep outlasts the 200 ms hold a successful swap leaves, so no swap here is
        // held back by the one before.
        Thread.sleep(250);
        run("give totem_of_undying", "give shield", "key G");
        // With both a totem and a shield given, the configured first choice goes to the off hand.
        assertTrue(player.method_6079().method_31574(class_1802.field_8255), "the first choice, a shield, goes to the off hand");
        assertTrue(config().itemSwap.enabled, "a swap key runs the swap and does not toggle it");
        Thread.sleep(250);
        run("key G");
        assertTrue(player.method_6079().method_31574(class_1802.field_8288), "with a shield in hand the totem comes next");
        Thread.sleep(250);
        // A chestplate is put in the chest slot first, so the elytra swap must exchange the two
        // items rather than fill an empty slot.
        player.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8523));
        run("give elytra", "key U");
        assertTrue(player.method_6118(class_1304.field_6174).method_31574(class_1802.field_8833));
        assertTrue(hasInInventory(class_1802.field_8523), "the chestplate goes where the elytra was");
        // Successful swaps are silent: no action-bar line is logged across all three.
        assertEquals(0, host.log.stream().filter(line -> line.startsWith("[action bar]")).count(), host.log.toString());
    }

    @Test
    void swapsTellWhyNothingMoved() throws InterruptedException {
        FeatureBindings.bind(VisualFeature.ITEM_SWAP, key(GLFW.GLFW_KEY_G));
        // ITEM_SWAP is still disabled here, so the press only logs why nothing moved.
        run("give shield", "key G");
        assertTrue(host.log.contains("[action bar] Enable the swap function first"), host.log.toString());
        config().itemSwap.enabled = true;
        // With TOTEM first and only a shield owned, the next press fails with an Item not found
        // message.
        config().swaps.first = BubblesConfig.SwapOptions.ItemChoice.TOTEM;
        Thread.sleep(250);
        run("key G");
        assertTrue(host.log.stream().anyMatch(line -> line.startsWith("[action bar] Item not found: ")), host.log.toString());
        // a swap that worked holds the next one back for 200 ms, silently
        config().swaps.first = BubblesConfig.SwapOptions.ItemChoice.SHIELD;
        // There is no sleep before this press, because the failed attempt just before started no
        // hold, so this press moves the shield.
        run("key G");
        assertTrue(player.method_6079().method_31574(class_1802.field_8255));
        run("give totem_of_undying");
        host.log.clear();
        // This press comes within 200 ms of the successful swap, so nothing moves and nothing is
        // logged, even though a totem is now available.
        run("key G");
        assertTrue(player.method_6079().method_31574(class_1802.field_8255));
        assertEquals(java.util.List.of(), host.log.stream().filter(line -> line.startsWith("[action bar]")).toList());
    }

    static class_3675.class_306 key(int code) {
        // Turns a GLFW key code into the key object that FeatureBindings.bind takes;
        // InputMixinsTest uses the same conversion for ActionBindings.
        return class_3675.class_307.field_1668.method_1447(code);
    }

    static JsonObject savedSettings() throws java.io.IOException {
        // Parses the file the config manager writes, so assertions see the settings as they were
        // saved.
        return JsonParser.parseString(Files.readString(ZaltaRelClient.configManager().getConfigFile())).getAsJsonObject();
    }

    static boolean hasInInventory(net.minecraft.class_1792 item) {
        // Scans slots 0 through 35 and matches by item alone, ignoring count.
        for (int slot = 0; slot < 36; slot++) if (player.method_31548().method_5438(slot).method_31574(item)) return true;
        return false;
    }
}
