/*
 * Covers the feature tabs: toggling a feature from its list row and from its own page, searching
 * features and actions, key binding and its modes, and the HUD position sliders. It also sweeps
 * through every switch and slider on every feature page. FeatureBindings.reset runs after each
 * test so that a key bound here does not reach the next test. The sweep judges results only from
 * what a fresh frame draws: a switch by where its knob sits, and a slider by the number
 * right-aligned above its track.
 */
package com.zaltarel.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.input.FeatureBindings;
import com.zaltarel.client.module.VisualFeature;

import net.minecraft.class_332;

/** The feature tabs (PvP, Functions, Utilities, World, Cosmetics): list, search, toggle, key binding, HUD position and each page's own settings. */
class HomeScreenFeaturesTest extends HomeScreenBaseTest {
    @AfterEach
    void unbindFeatureKeys() {
        FeatureBindings.reset();
    }

    @Test
    void onEachFeatureTabTheListSwitchAndThePageSwitchToggleAFeatureAndClosingSavesIt() {
        open();
        // One feature per tab; each row's switch key is "module-toggle-" followed by the feature
        // id.
        Map<String, VisualFeature> rowOnTab = Map.of("PVP", VisualFeature.CRIT_READY, "SETTINGS", VisualFeature.PLAYER_SKIN,
                "UTILITIES", VisualFeature.FREE_LOOK, "WORLD", VisualFeature.WORLD_COMPUTER, "COSMETICS", VisualFeature.SWORD_STYLE);
        for (var entry : rowOnTab.entrySet()) {
            tab(entry.getKey());
            VisualFeature feature = entry.getValue();
            boolean was = config().module(feature).enabled;
            // The list switch flips the setting and also opens that feature's page, which the next
            // assertion checks by the drawn name.
            click("module-toggle-" + feature.id());
            assertEquals(!was, config().module(feature).enabled, entry.getKey());
            assertTrue(shown().contains(BubblesText.featureName(config(), feature)), "the switch also opens its page");
            // The page's Enabled switch key holds the tab, the feature id and the label; clicking
            // it flips the setting back to was.
            click("setting-toggle-" + entry.getKey() + "-" + feature.id() + "-false-Enabled");
            assertEquals(was, config().module(feature).enabled, "the page's own switch");
        }
        tab("PVP");
        // Toggled, then Escape closes the menu; a fresh load from disk shows the feature enabled,
        // so closing saved the change.
        click("module-toggle-totem_guard");
        run("key ESCAPE");
        assertTrue(ZaltaRelClient.configManager().load().module(VisualFeature.TOTEM_GUARD).enabled);
    }

    @Test
    void searchKeepsOnlyMatchingFeaturesAndActionsAndSaysWhenNothingMatches() {
        open();
        tab("WORLD");
        click("input-Search...");
        // Spaces and capitals are typed around the word, and chunk_grid must still match.
        run("type  CHUNK ");
        assertNotNull(find("feature-chunk_grid"));
        assertNull(find("feature-custom_sky"));
        assertNull(find("button-Aurora"));
        // Seven backspaces remove all of " CHUNK ".
        for (int i = 0; i < 7; i++) run("key BACKSPACE");
        run("type aurora");
        assertNotNull(find("button-Aurora"), "actions are searched too");
        // Typing zzz after aurora leaves nothing matching, so "Nothing found" is drawn.
        run("type zzz");
        assertNull(find("button-Aurora"));
        assertTrue(shown().contains("Nothing found"));
        // custom_sky is listed again after DELETE, so the key empties the search.
        run("key DELETE");
        assertNotNull(find("feature-custom_sky"));
    }

    @Test
    void aKeyBoundOnAFeaturePageTogglesTheFeatureInGame() {
        open();
        tab("PVP");
        // Clicking the button enters binding mode, so the next key press becomes the binding.
        click("button-Key: Unbound");
        assertTrue(shown().contains("Press a key…"));
        run("key K");
        assertTrue(shown().contains("Key: K"), shown()::toString);
        // The menu is closed afterwards, so the next K press reaches the game rather than the
        // menu.
        run("key ESCAPE");
        assertNull(client.field_1755);
        boolean was = config().module(VisualFeature.CRIT_READY).enabled;
        run("key K");
        assertEquals(!was, config().module(VisualFeature.CRIT_READY).enabled);
        // host.log records action bar text, so both the feature's name and its new state can be
        // checked.
        assertTrue(host.log.contains("[action bar] Crit Readiness: " + (was ? "off" : "on")), host.log.toString());
    }

    @Test
    void bindingModeCancelsOnEscapeClearsOnBackspaceTakesMouseButtonsAndCrossUnbinds() {
        open();
        tab("PVP");
        click("button-Key: Unbound");
        run("key J");
        click("button-Key: J");
        run("key ESCAPE");
        assertTrue(shown().contains("Key: J"), "Escape leaves the key as it was");
        click("button-Key: J");
        run("key BACKSPACE");
        assertTrue(shown().contains("Key: Unbound"));
        click("button-Key: Unbound");
        // A click with button 1 during binding mode binds that mouse button instead of a key.
        run("click 480 270 1");
        assertFalse(shown().contains("Key: Unbound"), "a mouse button is bound");
        click("button-×");
        assertTrue(shown().contains("Key: Unbound"));
    }

    @Test
    void hudPositionAndScaleSlidersPlaceTheWidget() {
        open();
        tab("PVP");
        var setting = config().module(VisualFeature.CRIT_READY);
        // The expected 480 within 2, 540 and 1.8 are the values at the middle of X and at the
        // right ends of Y and Scale.
        slide("X", 0.5);
        slide("Y", 1);
        slide("Scale", 1);
        assertEquals(480, setting.x, 2);
        assertEquals(540, setting.y);
        assertEquals(1.8F, setting.scale, 1e-6);
        slide("X", 0);
        assertEquals(-1, setting.x, "the left end is the automatic place");
    }

    /**
     * Every switch and slider on every feature page (and the Aurora page) shows, after a click, the
     * value the click set: a switch flips both ways, a slider reads more at its right end than at its
     * left. A control that writes one setting and shows another fails here.
     */
    @Test
    void everySwitchAndSliderOnEveryFeaturePageShowsWhatItsClickSet() {
        open();
        tab("SETTINGS");
        List<String> faults = new ArrayList<>();
        for (VisualFeature feature : VisualFeature.values()) {
            // Feature rows on the SETTINGS tab are reached by wheeling the list at x 380.
            run(reach("feature-" + feature.id(), 380).click());
            sweepPage(feature.name(), faults);
        }
        tab("WORLD");
        click("button-Aurora");
        sweepPage("Aurora", faults);
        assertEquals(List.of(), faults);
    }

    /** Tries each switch and slider drawn whole in the details panel, wheeling it down to the end. */
    private void sweepPage(String page, List<String> faults) {
        Set<String> done = new HashSet<>();
        // Stops once a wheel leaves settingsScroll unchanged, meaning the panel is at its end;
        // scroll starts at -1 so the first pass always runs.
        for (int scroll = -1; scroll != (int) field(screen, "settingsScroll"); ) {
            scroll = field(screen, "settingsScroll");
            frame();
            int top = field(screen, "detailsClipY"), bottom = top + (int) field(screen, "detailsClipH");
            for (Box control : boxes()) {
                // Slider keys end with the slider's position, so that tail is replaced by * to
                // keep naming the same slider after it moves.
                String key = control.key().startsWith("slider-") ? control.key().substring(0, control.key().lastIndexOf('-') + 1) + "*" : control.key();
                // Only switches 16 px high and sliders 17 px high, wholly inside the clip area,
                // count; done stops a control seen at several scroll positions from being tried
                // again.
                boolean toggle = key.startsWith("setting-toggle-") && control.h() == 16, slider = key.startsWith("slider-") && control.h() == 17;
                if (!(toggle || slider) || control.y() <= top || control.y() + control.h() >= bottom || !done.add(key)) continue;
                if (toggle) {
                    // Two clicks test both directions, off to on and on to off.
                    for (int click = 0; click < 2; click++) {
                        Boolean before = knob(key);
                        run(find(key).click());
                        Boolean after = knob(key);
                        // Recorded when no knob is drawn before the click, or when the knob sits
                        // on the same side after it.
                        if (before == null || before == after) faults.add(page + ": switch " + key + " shows " + after + " after a click from " + before);
                    }
                } else {
                    String low = sliderAt(key, 0), high = sliderAt(key, 1);
                    // The right end must read a larger number than the left end.
                    if (low == null || high == null || Double.parseDouble(high) <= Double.parseDouble(low))
                        faults.add(page + ": slider " + key + " shows " + low + " at its left end, " + high + " at its right");
                }
            }
            // Wheels three steps down at a point 20 px in from the details panel's left edge and
            // 40 px below its top.
            run("scroll " + ((int) field(screen, "detailsClipX") + 20) + " " + (top + 40) + " -3");
        }
    }

    /** On or off as the switch's knob is drawn (left off, right on), null when it is not drawn. */
    private Boolean knob(String key) {
        class_332 frame = frame();
        Box box = last(key);
        // The knob is a texture of one fixed colour drawn 3 px below the box top: 3 px from the
        // left edge when off, 18 px when on.
        for (class_332.Drawn d : frame.drawn())
            if (box != null && d.kind().equals("texture") && d.color() == 0xFFF3F5FA && d.y() == box.y() + 3 && (d.x() == box.x() + 3 || d.x() == box.x() + 18))
                return d.x() == box.x() + 18;
        return null;
    }

    /** Presses the slider's track at a fraction of its width and reads the number its label row then shows. */
    private String sliderAt(String key, double fraction) {
        Box box = find(key);
        // Clicks 8 px below the box top, on the track.
        run("click " + Math.round(box.x() + 3 + (box.w() - 6) * fraction) + " " + (box.y() + 8));
        class_332 frame = frame();
        box = last(key);
        // The value is the text right-aligned 3 px inside the box's right edge, 11 px above the
        // box top.
        return box == null ? null : textEndingAt(frame, box.x() + box.w() - 3, box.y() - 11);
    }
}
