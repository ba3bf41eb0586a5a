/*
 * Covers how the home screen opens and closes: the RIGHT_SHIFT and 0 keys, ModMenu, and the close
 * button. On close, settings go to the config file and the current tab and page go to
 * menu-state.json. The shatter effect plays over the game only when its switch is on, and never
 * when returning to the ModMenu list. A later session reopens the remembered tab, feature and
 * search, while a damaged menu-state.json falls back to MAIN.
 */
package com.zaltarel.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.render.MenuShatter;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/** The menu: opened by its keys or ModMenu, closed with its settings saved, its page remembered and the shatter played. */
class HomeScreenTest extends HomeScreenBaseTest {
    @Test
    void menuKeyOpensAndEscapeClosesSavingSettingsAndTheTab() throws Exception {
        run("key RIGHT_SHIFT");
        BubblesHomeScreen screen = assertInstanceOf(BubblesHomeScreen.class, client.field_1755);
        // Changed while the menu is open, so the file read after Escape shows the settings are
        // saved on close.
        config().masterEnabled = false;
        run("key ESCAPE");
        assertNull(client.field_1755);
        assertTrue(Files.readString(ZaltaRelClient.configManager().getConfigFile()).contains("\"masterEnabled\": false"));
        Path memory = ZaltaRelClient.configManager().getConfigDir().resolve("menu-state.json");
        assertTrue(Files.readString(memory).contains("\"tab\""), Files.readString(memory));
        // The remembered tab must equal the screen's own tab field, read by reflection, as a
        // string.
        assertEquals(field(screen, "tab").toString(), com.google.gson.JsonParser.parseString(Files.readString(memory)).getAsJsonObject().get("tab").getAsString());
    }

    @Test
    void zeroKeyOpensAndClosesTheMenuWhichShattersOnlyWhenItsSwitchIsOn() {
        // Smooth UI is on so closing can animate.
        config().general.smoothUi = true;
        run("key 0");
        assertInstanceOf(BubblesHomeScreen.class, client.field_1755);
        // One frame is rendered while the menu is open, before it is closed.
        host.frame();
        run("key 0");
        assertNull(client.field_1755);
        // The first frame after closing must draw the shards over the game.
        assertTrue(host.frame().frame().contains("Shards"), "the closed menu flies apart over the game");

        config().general.menuShatter = false;
        // With menuShatter off, the same open, frame and close sequence must draw no shards.
        run("key 0", "frame", "key 0");
        assertNull(client.field_1755);
        assertFalse(host.frame().frame().contains("Shards"));
    }

    @Test
    void modMenuOpensTheMenuOverItsListAndClosingGoesBackThereWithoutShatter() throws Exception {
        config().general.smoothUi = true;
        // An empty anonymous screen titled "Mods" serves as the list that ModMenu opens the menu
        // from.
        class_437 modList = new class_437(class_2561.method_43470("Mods")) {};
        client.method_1507(modList);
        // The shatter capture count is taken before opening; an unchanged count after closing
        // proves no shatter was captured.
        int captures = MenuShatter.captures();
        run("modmenu");
        screen = assertInstanceOf(BubblesHomeScreen.class, client.field_1755);
        // Turning off the Visuals toggle on MAIN is what makes masterEnabled false in the saved
        // file checked below.
        click("setting-toggle-MAIN-custom_sky-false-Visuals");
        click("button-×");
        assertSame(modList, client.field_1755);
        assertEquals(captures, MenuShatter.captures());
        assertTrue(Files.readString(ZaltaRelClient.configManager().getConfigFile()).contains("\"masterEnabled\": false"));
    }

    @Test
    void aNewSessionReopensTheRememberedTabAndPageButADamagedMemoryOpensMain() throws Exception {
        open();
        tab("PVP");
        click("feature-totem_guard");
        click("input-Search...");
        // "0" is a menu key, but typed into the search field it must only add text.
        run("type totem", "key 0");
        assertSame(screen, client.field_1755, "a menu key typed into the search field does not close the menu");
        // ENTER commits the search, then RIGHT_SHIFT closes the menu and stores tab, feature page
        // and search.
        run("key ENTER", "key RIGHT_SHIFT");
        assertNull(client.field_1755);

        newSession();
        open();
        assertEquals("PVP", screen.rememberedTab());
        assertEquals(VisualFeature.TOTEM_GUARD, screen.rememberedFeature());
        assertTrue(shown().containsAll(java.util.List.of("Totem Control", "totem")), "details and search field are back");

        // The current screen is closed before the second new session, so the damaged file below is
        // read by a fresh open.
        client.method_1507(null);
        newSession();
        // Truncated JSON, so parsing fails and the menu must open on MAIN.
        Files.writeString(ZaltaRelClient.configManager().getConfigDir().resolve("menu-state.json"), "{\"tab\": \"PVP\", \"pages\": [");
        assertEquals("MAIN", open().rememberedTab());
    }
}
