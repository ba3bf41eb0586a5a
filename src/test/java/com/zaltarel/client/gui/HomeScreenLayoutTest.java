/*
 * Drives the Layout tab: drags a HUD box in the preview and checks where its widget's setting
 * lands, then resets every position and flips the drag-in-chat switch.
 */
package com.zaltarel.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;

/** The Layout tab: HUD boxes dragged in the preview, positions reset, dragging in chat. */
class HomeScreenLayoutTest extends HomeScreenBaseTest {
    @Test
    void aDraggedBoxMovesItsWidgetToWhereItWasDroppedAndStaysOnScreen() {
        // The box drawn last lies on top of the others, so a press on its middle grabs it.
        open();
        tab("LAYOUT");
        // "layout-*" matches every box, and find returns the one drawn last.
        Box box = find("layout-*");
        String key = box.key();
        // Keys are "layout-" followed by the feature id; dropping those seven characters and
        // upper-casing in the root locale gives the VisualFeature constant's name.
        var setting = config().module(VisualFeature.valueOf(key.substring(7).toUpperCase(java.util.Locale.ROOT)));
        // Drags from the box's centre to 520, 300.
        run("drag " + (box.x() + box.w() / 2) + " " + (box.y() + box.h() / 2) + " 520 300");
        box = find(key);
        // (a small widget's box is drawn at least 34x16, so its middle may sit a few pixels off)
        assertEquals(520, box.x() + box.w() / 2, 8);
        assertEquals(300, box.y() + box.h() / 2, 8);
        // Positive x and y show the drop stored an explicit place, not the automatic -1.
        assertTrue(setting.x > 0 && setting.y > 0, setting.x + "," + setting.y);

        // From the new centre to 0, 0, beyond the top-left corner.
        run("drag 520 300 0 0");
        assertEquals(0, setting.x, "dragged past the corner, the widget stops at the screen's edge");
        assertEquals(0, setting.y);
    }

    @Test
    void resetPutsEveryBoxBackAndTheChatSwitchFlips() {
        BubblesConfig defaults = BubblesConfig.defaults();
        // These are moved away from their defaults before the menu opens, so the reset has
        // something to restore.
        config().module(VisualFeature.CLOCK).x = 300;
        config().module(VisualFeature.COORDINATES).y = 200;
        config().module(VisualFeature.COORDINATES).scale = 1.5F;
        boolean chat = config().general.dragHudInChat;
        open();
        tab("LAYOUT");
        click("button-Reset HUD positions");
        assertEquals(defaults.module(VisualFeature.CLOCK).x, config().module(VisualFeature.CLOCK).x);
        assertEquals(defaults.module(VisualFeature.COORDINATES).y, config().module(VisualFeature.COORDINATES).y);
        assertEquals(defaults.module(VisualFeature.COORDINATES).scale, config().module(VisualFeature.COORDINATES).scale);
        assertTrue(shown().contains("HUD layout reset"));

        // The chat switch uses the same setting-toggle key form, with LAYOUT as the tab name.
        click("setting-toggle-LAYOUT-custom_sky-false-Drag in chat");
        assertEquals(!chat, config().general.dragHudInChat);
    }
}
