/*
 * Base for the home-screen tests, built on ClientHarness, whose client, config(), run and field it
 * uses. It reads the screen's private hits list by reflection into Box records. It then turns
 * these into scripted input strings such as "click x y", "drag", "scroll", "key" and "type" that
 * run carries out. find renders a fresh frame before searching, last searches the frame already
 * rendered, and reach wheels the page until a control appears. The remembered menu state and its
 * file are wiped before and after each test, and the screen is closed afterwards.
 */
package com.zaltarel.client.gui;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import com.zaltarel.client.ClientHarness;
import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.render.MenuShatter;

import net.minecraft.class_332;

/**
 * Drives the home screen as a user does: the menu key, then clicks on the controls the last frame
 * drew (found by their hit-box key, as the mod's runtime checks find them), drags, wheel and typing.
 * Each test starts a new session (no remembered tab) with English texts, no UI animation and plain
 * text draws, so the frame record shows the strings and every control stands where it settles.
 */
abstract class HomeScreenBaseTest extends ClientHarness {
    /**
     * Set by open; boxes and the tests' field reads look inside it, so open must run before them.
     */
    protected BubblesHomeScreen screen;

    @BeforeEach
    void plainMenu() throws Exception {
        forgetMenu();
        config().general.language = BubblesConfig.General.Language.ENGLISH;
        config().general.smoothUi = false;
        config().general.smoothText = false;
    }

    @AfterEach
    void closeMenu() throws Exception {
        client.method_1507(null);
        // Cancelled so that an effect started in one test does not carry over into the next.
        MenuShatter.cancel();
        forgetMenu();
    }

    /** No remembered tab: the memory the menu keeps while the game runs and its file are gone. */
    protected static void forgetMenu() throws Exception {
        newSession();
        // With both the in-memory copy and this file in the config directory gone, the menu has no
        // tab to restore.
        Files.deleteIfExists(ZaltaRelClient.configManager().getConfigDir().resolve("menu-state.json"));
    }

    /** A restart of the game: the menu forgets what it kept in memory (its file stays). */
    protected static void newSession() throws ReflectiveOperationException {
        // remembered is a private static field, hence reflection; set takes a null receiver
        // because the field is static.
        Field remembered = BubblesHomeScreen.class.getDeclaredField("remembered");
        remembered.setAccessible(true);
        remembered.set(null, null);
    }

    protected BubblesHomeScreen open() {
        // Right shift is the menu key; the assertion keeps the opened screen in screen.
        run("key RIGHT_SHIFT");
        return screen = assertInstanceOf(BubblesHomeScreen.class, client.field_1755);
    }

    /** A control's hit box as the last frame laid it out, in GUI pixels. */
    protected record Box(String key, int x, int y, int w, int h) {
        String click() {
            // Centre of the box, rounded down; for example, x 100 and w 41 give 120.
            return "click " + (x + w / 2) + " " + (y + h / 2);
        }
    }

    /** The hit boxes of the frame last drawn, the topmost last. */
    protected List<Box> boxes() {
        // Each hit is read field by field through reflection, and list order is kept, which is why
        // a later entry is the one drawn on top.
        return ((List<?>) field(screen, "hits")).stream().map(hit -> new Box(field(hit, "key"), field(hit, "x"), field(hit, "y"), field(hit, "width"), field(hit, "height"))).toList();
    }

    /**
     * The hit box with that key in a fresh frame (the topmost one when several share it), or null. A
     * key ending in * matches by prefix (slider keys end with their position).
     */
    protected Box find(String key) {
        frame();
        return last(key);
    }

    /** Like find, in the frame last drawn. */
    protected Box last(String key) {
        Box found = null;
        // found is overwritten on every match, so the last, topmost match wins; for example,
        // "slider-R-*" matches any key beginning "slider-R-".
        for (Box box : boxes()) if (key.endsWith("*") ? box.key().startsWith(key.substring(0, key.length() - 1)) : box.key().equals(key)) found = box;
        return found;
    }

    /** Like find, but wheels the page (its right-hand side) down until the control comes into view. */
    protected Box reach(String key) {
        return reach(key, 595);
    }

    /** Like find, but wheels the part of the page under that x down until the control comes into view. */
    protected Box reach(String key, int wheelX) {
        Box box = find(key);
        // Gives up after at most 80 wheel steps of -1 at y 300; the assertion then names the
        // missing key.
        for (int step = 0; box == null && step < 80; step++) {
            run("scroll " + wheelX + " 300 -1");
            box = find(key);
        }
        assertNotNull(box, "no control " + key);
        return box;
    }

    protected void click(String key) {
        run(reach(key).click());
    }

    protected void tab(String name) {
        click("nav-" + name);
    }

    /** Presses the labelled slider's track at a fraction of its width; outside 0..1 it drags from the middle past an end. */
    protected void slide(String label, double fraction) {
        Box box = reach("slider-" + label + "-*");
        // The track is taken to start 3 px inside the box and end 3 px before its right edge; for
        // example, x 100, w 106 and fraction 0.5 give 153. A fraction outside 0..1 drags from the
        // box centre to a point beyond the track.
        long to = Math.round(box.x() + 3 + (box.w() - 6) * fraction), y = box.y() + box.h() / 2;
        run(fraction >= 0 && fraction <= 1 ? "click " + to + " " + y : "drag " + (box.x() + box.w() / 2) + " " + y + " " + to + " " + y);
    }

    /** The strings the next frame draws. */
    protected List<String> shown() {
        // Text draws record their string in quotes in detail, and the quotes are stripped here;
        // this depends on the plain text draws set up before each test.
        return frame().drawn().stream().filter(d -> d.kind().startsWith("text") && d.detail().startsWith("\""))
                .map(d -> d.detail().substring(1, d.detail().length() - 1)).toList();
    }

    /** The string that frame drew ending at x (right-aligned) on the line at y, or null. */
    protected static String textEndingAt(class_332 frame, int x, int y) {
        for (class_332.Drawn d : frame.drawn())
            if (d.kind().startsWith("text") && d.detail().startsWith("\"") && Math.abs(d.x() + d.width() - x) <= 1 && Math.abs(d.y() - y) <= 1)
                return d.detail().substring(1, d.detail().length() - 1);
        return null;
    }

    /** A frame as the launcher's frame action renders it, without printing the record. */
    protected static class_332 frame() {
        // Every call renders a new frame, which refreshes the hits list that boxes reads.
        return client.renderFrame();
    }
}
