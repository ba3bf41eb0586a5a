/*
 * Drives the screens reached from the home screen, plus the emote wheel's key, by clicking where
 * labels and widgets are drawn and by typing. It checks the live config, the saved config file,
 * the packets logged on later ticks and a local community server. Before each test the remembered
 * menu state is wiped and the frames are set to plain English text without animations. After each
 * test screens, shatter, bindings and emotes are reset and the previewed config goes back to the
 * defaults. The helpers find click targets in the rendered frame or, by reflection, in the home
 * screen's hit boxes and in widget fields.
 */
package com.zaltarel.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltarel.client.ClientHarness;
import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.asset.ParticleImageImport;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.emote.Emote;
import com.zaltarel.client.emote.EmoteController;
import com.zaltarel.client.input.ActionBindings;
import com.zaltarel.client.render.MenuShatter;

import community.CommunityServer;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3675;

/** The screens the home screen opens (and the emote wheel's key), driven as a user clicks and types. */
class ScreensTest extends ClientHarness {
    @BeforeEach
    void plainFrames() throws Exception {
        // Wiped first so that a tab remembered by an earlier test cannot change where the menu
        // opens.
        forgetMenu();
        // English labels as plain text draws (label and position); no opening animations to wait for.
        config().general.smoothText = false;
        config().general.smoothUi = false;
        config().general.language = BubblesConfig.General.Language.ENGLISH;
        // The game ticks right after joining; the first tick settles the emote key's default.
        run("tick");
    }

    @AfterEach
    void restore() throws Exception {
        client.method_1507(null);
        MenuShatter.cancel();
        ActionBindings.reset();
        EmoteController.stop();
        forgetMenu();
        // What the mod shares with the server (look, wardrobe, emote) goes back to the defaults.
        ZaltaRelClient.previewConfig(BubblesConfig.defaults());
        // Ten ticks let the default look, wardrobe and emote go out before the next test.
        run("tick 10");
    }

    /** The menu remembers its tab, page and search for the session (and in menu-state.json); other tests start without. */
    static void forgetMenu() throws Exception {
        // The static field is cleared by reflection, so the next open behaves like the first of
        // the session.
        Field remembered = BubblesHomeScreen.class.getDeclaredField("remembered");
        remembered.setAccessible(true);
        remembered.set(null, null);
        Files.deleteIfExists(ZaltaRelClient.configManager().getConfigDir().resolve("menu-state.json"));
    }

    // ---- Controls screen

    @Test
    void controlsScreenRebindsAnActionKey() {
        openHome("nav-SETTINGS");
        clickHit("button-Emotes & keybinds");
        assertInstanceOf(BubblesControlsScreen.class, client.field_1755);
        // The button that reads "Unbound" in the same row as "Mark return point" starts capturing
        // a key for that action.
        clickInRowOf("Mark return point", "Unbound");
        run("key G");
        assertEquals("key.keyboard.g", ActionBindings.key(ActionBindings.Action.RETURN_MARK).method_1428());
        run("key ESCAPE");
        assertInstanceOf(BubblesHomeScreen.class, client.field_1755);
        // The first Escape closes the home screen; G then reaches the game and triggers the newly
        // bound action.
        run("key ESCAPE", "key G");
        assertTrue(host.log.contains("[action bar] Return point marked"), host.log.toString());
    }

    @Test
    void controlsScreenSetsEmotePlaybackAndSavesOnClose() throws Exception {
        client.method_1507(new BubblesControlsScreen(null));
        // The playback buttons sit at the end of the list, below the key rows.
        scrollToEnd();
        clickText("Speed: 100%");
        clickText("Duration: 6 s");
        // One click on each raises speed 100 to 125, a step of 25, and duration 6 s to 8 s, which
        // is 160 ticks at 20 ticks a second.
        assertEquals(125, config().emotes.speed);
        assertEquals(160, config().emotes.durationTicks);
        // The label redraws at once with the new duration.
        assertTrue(texts(client.renderFrame()).stream().anyMatch(t -> t.contains("Duration: 8 s")));
        run("key ESCAPE");
        JsonObject emotes = savedConfig().getAsJsonObject("emotes");
        assertEquals(125, emotes.get("speed").getAsInt());
        assertEquals(160, emotes.get("durationTicks").getAsInt());
    }

    @Test
    void controlsScreenResetsTheKeybinds() {
        // Both actions are moved off their defaults first, so the reset has something to undo.
        ActionBindings.bind(ActionBindings.Action.EMOTES, class_3675.class_307.field_1668.method_1447(org.lwjgl.glfw.GLFW.GLFW_KEY_K));
        ActionBindings.bind(ActionBindings.Action.PEARL, class_3675.class_307.field_1668.method_1447(org.lwjgl.glfw.GLFW.GLFW_KEY_P));
        client.method_1507(new BubblesControlsScreen(null));
        scrollToEnd();
        clickText("Reset Bubbles keybinds");
        // After the reset EMOTES is back on V, and PEARL gives the same method_1415 result as a
        // binding cleared with Escape below.
        assertEquals("key.keyboard.v", ActionBindings.key(ActionBindings.Action.EMOTES).method_1428());
        assertTrue(ActionBindings.key(ActionBindings.Action.PEARL).method_1415());
    }

    @Test
    void controlsCaptureClearsOnEscapeTakesMouseButtonsAndCyclesWrap() {
        client.method_1507(new BubblesControlsScreen(null));
        // Escape while capturing clears the binding and keeps the screen open.
        clickInRowOf("Emote wheel", "V");
        run("key ESCAPE");
        assertTrue(ActionBindings.key(ActionBindings.Action.EMOTES).method_1415());
        assertInstanceOf(BubblesControlsScreen.class, client.field_1755);
        // Any mouse button pressed while capturing becomes the binding.
        clickInRowOf("Stop emote", "Unbound");
        // Button 1 at any point is captured as the right mouse button.
        run("click 10 10 1");
        assertEquals("key.mouse.right", ActionBindings.key(ActionBindings.Action.STOP_EMOTE).method_1428());
        // Speed and duration wrap after their maximum.
        config().emotes.speed = 200;
        config().emotes.durationTicks = 400;
        scrollToEnd();
        clickText("Speed: 200%");
        clickText("Duration: 20 s");
        assertEquals(25, config().emotes.speed);
        assertEquals(40, config().emotes.durationTicks);
    }

    // ---- Sharing screen

    @Test
    void sharingScreenStopsSharingEmotesAndSavesOnClose() throws Exception {
        openHome("nav-COSMETICS");
        clickHit("button-Cosmetic sharing");
        assertInstanceOf(SharingScreen.class, client.field_1755);
        // The label with the check mark turns emote sharing off; the distance click below raises
        // 48 to 64.
        clickText("Share emotes: ✓");
        clickText("Display distance: 48 m");
        clickText("×");
        assertInstanceOf(BubblesHomeScreen.class, client.field_1755);
        JsonObject sharing = savedConfig().getAsJsonObject("sharing");
        assertFalse(sharing.get("emotes").getAsBoolean());
        assertEquals(64, sharing.get("distance").getAsInt());
        // Escape closes the home screen and V opens the wheel, so an emote is played while sharing
        // is off.
        run("key ESCAPE", "key V");
        clickText("Wave");
        assertEquals(Emote.WAVE, EmoteController.active());
        host.log.clear();
        run("tick");
        // The emote packet still goes out, but with an empty name, and no packet may name WAVE.
        assertTrue(host.log.stream().anyMatch(l -> l.contains("zaltarel:emote_v1") && l.contains("name=,")), host.log.toString());
        assertFalse(host.log.stream().anyMatch(l -> l.contains("name=WAVE")), host.log.toString());
    }

    // ---- Wardrobe fitting room

    @Test
    void fittingRoomShowsThePlayerAndDressesHim() throws Exception {
        openHome("nav-COSMETICS");
        search("wardrobe");
        clickHit("feature-wardrobe");
        clickHit("button-Try on");
        assertInstanceOf(WardrobePreviewScreen.class, client.field_1755);
        assertTrue(client.renderFrame().drawn().stream().anyMatch(d -> d.kind().equals("entity")), "player preview drawn");
        // Kept so the Clothes click can be shown to change the outfit.
        BubblesConfig.Cosmetics.Outfit before = config().cosmetics.outfit;
        clickText("Clothes: ");
        assertNotEquals(before, config().cosmetics.outfit);
        assertTrue(config().wardrobe.enabled);
        clickText("Done");
        assertInstanceOf(BubblesHomeScreen.class, client.field_1755);
        assertEquals(config().cosmetics.outfit.name(), savedConfig().getAsJsonObject("cosmetics").get("outfit").getAsString());
        host.log.clear();
        run("tick 10");
        // The look packet sent in the following ticks carries the new outfit.
        assertTrue(host.log.stream().anyMatch(l -> l.contains("zaltarel:look_v1") && l.contains("outfit=" + config().cosmetics.outfit + ",")), host.log.toString());
    }

    // ---- Crosshair Studio

    @Test
    void crosshairStudioAppliesADrawingAsTheDrawnCrosshair() throws Exception {
        openHome("nav-SETTINGS");
        search("custom_crosshair");
        clickHit("feature-custom_crosshair");
        clickHit("button-Create your own");
        assertInstanceOf(CrosshairEditorScreen.class, client.field_1755);
        clickText("Clear");
        // Drags down grid column 3 from row 3 to row 12, after Clear has emptied the grid.
        run("drag " + cell(3, 3) + " " + cell(3, 12));
        clickText("Apply");
        assertInstanceOf(BubblesHomeScreen.class, client.field_1755);
        BubblesConfig.Crosshair crosshair = config().crosshair;
        assertEquals(BubblesConfig.Crosshair.Style.DRAWN, crosshair.style);
        assertTrue(config().customCrosshair.enabled);
        // drawnPixels is a 32-wide grid indexed y * 32 + x, and alpha is the top byte; for example
        // row 3, column 3 is index 99.
        for (int y = 3; y <= 12; y++) assertTrue(crosshair.drawnPixels[y * 32 + 3] >>> 24 > 0, "row " + y);
        // Column 4 next to the line must stay fully empty.
        assertEquals(0, crosshair.drawnPixels[3 * 32 + 4]);
        assertEquals("DRAWN", savedConfig().getAsJsonObject("crosshair").get("style").getAsString());
    }

    @Test
    void crosshairDraftStaysOutOfSettingsUntilAppliedAndEmptyIsRefused() {
        BubblesConfig.Crosshair.Style style = config().crosshair.style;
        client.method_1507(new CrosshairEditorScreen(null));
        // Draws along row 1, then cancels; the draft must not reach drawnPixels.
        run("drag " + cell(1, 1) + " " + cell(8, 1));
        clickText("Cancel");
        assertNull(client.field_1755);
        assertTrue(java.util.Arrays.stream(config().crosshair.drawnPixels).allMatch(p -> p == 0));
        client.method_1507(new CrosshairEditorScreen(null));
        clickText("Clear");
        clickText("Apply");
        // Applying an empty grid keeps the editor open with a message and leaves the style
        // unchanged.
        assertInstanceOf(CrosshairEditorScreen.class, client.field_1755);
        assertTrue(texts(client.renderFrame()).stream().anyMatch(t -> t.contains("Draw at least one visible pixel")));
        assertEquals(style, config().crosshair.style);
    }

    // ---- Emote wheel

    @Test
    void emoteKeyOpensTheWheelAndAClickPlaysTheEmote() {
        run("key V");
        assertInstanceOf(EmoteWheelScreen.class, client.field_1755);
        clickText("Wave");
        assertNull(client.field_1755);
        assertEquals(Emote.WAVE, EmoteController.active());
        run("tick");
        assertTrue(host.log.stream().anyMatch(l -> l.contains("zaltarel:emote_v1") && l.contains("name=WAVE")), host.log.toString());
    }

    @Test
    void wheelTurnsToItsSecondPageAndItsCentreStops() {
        run("key V");
        // Clicking the page label "1 / 2" turns to the page that holds Facepalm.
        clickText("1 / 2");
        clickText("Facepalm");
        assertEquals(Emote.FACEPALM, EmoteController.active());
        run("tick", "key V");
        // The wheel's hole (its centre) is the stop button.
        run("click " + client.field_1755.field_22789 / 2 + " " + (client.field_1755.field_22790 / 2 - 3));
        assertNull(EmoteController.active());
        assertNull(client.field_1755);
    }

    // ---- Issue report screen

    @Test
    void issueReportIsValidatedThenHandedToTheCommunityServer() throws Exception {
        Path folder = client.field_1697.toPath().resolve("community");
        // Port 0 lets the server pick its own port, and the folder under the client's directory
        // receives the stored issues.
        CommunityServer server = new CommunityServer(0, folder);
        server.start();
        try {
            config().community.endpoint = "http://127.0.0.1:" + server.port();
            openHome("nav-REPORT");
            clickHit("button-Open problem report");
            IssueReportScreen screen = assertInstanceOf(IssueReportScreen.class, client.field_1755);
            // A title of "Bad" alone is refused with the validation message.
            run("type Bad");
            clickText("Send report");
            waitFor(() -> texts(client.renderFrame()).stream().anyMatch(t -> t.contains("Describe the problem in more detail")), "validation message");
            // The type command takes one separator, so " sky" is typed and the title becomes "Bad
            // sky".
            run("type  sky");
            clickWidget(field(screen, "details"));
            run("type The sky turns black after a reload.");
            // One click moves the category on from Bug; the stored report has category "crash".
            clickText("Category: Bug");
            clickText("Send report");
            waitFor(() -> texts(client.renderFrame()).stream().anyMatch(t -> t.contains("Report sent. Thank you!")), "report sent");
            // Exactly one report file must exist, holding the title, details and diagnostics.
            try (var files = Files.list(folder.resolve("issues"))) {
                List<Path> stored = files.toList();
                assertEquals(1, stored.size());
                JsonObject report = JsonParser.parseString(Files.readString(stored.getFirst())).getAsJsonObject();
                assertEquals("crash", report.get("category").getAsString());
                assertEquals("Bad sky", report.get("title").getAsString());
                assertEquals("The sky turns black after a reload.", report.get("details").getAsString());
                assertTrue(report.has("diagnostics"));
            }
        } finally {
            server.stop();
        }
    }

    // ---- Particle PNG browser

    @Test
    void pngBrowserListsTheAssetsFolderAndImportsTheChosenPng() throws Exception {
        Path assets = ZaltaRelClient.configManager().getAssetsDir();
        // A filled 40x20 oval, so the imported image has visible pixels.
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
        image.getGraphics().fillOval(0, 0, 40, 20);
        ImageIO.write(image, "png", assets.resolve("picked.png").toFile());
        client.method_1507(new ParticlePngScreen(null));
        clickText("Assets");
        waitFor(() -> texts(client.renderFrame()).stream().anyMatch(t -> t.contains("PNG  picked.png")), "folder listing");
        clickText("PNG  picked.png");
        waitFor(() -> ParticleImageImport.status().startsWith("PNG ready"), "PNG import");
        String stored = config().assets.customParticleFile;
        // The import stores its result under another file name, which must exist in the assets
        // folder.
        assertNotEquals("picked.png", stored);
        assertTrue(Files.isRegularFile(assets.resolve(stored)));
        assertTrue(config().effects.useCustomParticleImage);
        assertTrue(client.renderFrame().drawn().stream().anyMatch(d -> d.kind().equals("texture") && d.detail().startsWith("zaltarel:dynamic/particle")),
                "preview of the imported PNG");
    }

    // ---- helpers

    /** Opens the home screen with the menu key and clicks one of its nav tabs. */
    private static void openHome(String navKey) {
        run("key RIGHT_SHIFT");
        assertInstanceOf(BubblesHomeScreen.class, client.field_1755);
        clickHit(navKey);
    }

    /** Types into the feature search. */
    private static void search(String query) {
        clickHit("input-Search...");
        run("type " + query, "key ENTER");
    }

    /** Clicks the centre of the home screen's HitBox with that key, scrolling the details panel down until it is shown. */
    static void clickHit(String key) {
        // Each of up to 40 rounds renders a frame and then looks for the key among the screen's
        // hit boxes. When the key is missing, it scrolls the details panel down by 2 at the
        // panel's centre; after 40 rounds the test fails.
        for (int attempt = 0; attempt < 40; attempt++) {
            client.renderFrame();
            Object screen = client.field_1755;
            for (Object hit : (List<?>) field(screen, "hits")) {
                if (!key.equals(field(hit, "key"))) continue;
                int x = (int) field(hit, "x"), y = (int) field(hit, "y");
                // Clicks the centre of the hit box, for example x 100 and width 40 give 120.
                run("click " + (x + (int) field(hit, "width") / 2) + " " + (y + (int) field(hit, "height") / 2));
                return;
            }
            int dx = field(screen, "detailsClipX"), dy = field(screen, "detailsClipY");
            int dw = field(screen, "detailsClipW"), dh = field(screen, "detailsClipH");
            run("scroll " + (dx + dw / 2) + " " + (dy + dh / 2) + " -2");
        }
        fail("no control " + key);
    }


    /** Texts the frame drew that contain the label, in drawing order. */
    private static List<class_332.Drawn> drawnTexts(String label) {
        // Only text draws count, and a label matches when contained in the drawn text, so
        // "Clothes: " finds "Clothes: " followed by any value.
        return client.renderFrame().drawn().stream().filter(d -> d.kind().startsWith("text") && d.detail().contains(label)).toList();
    }

    /** Clicks the middle of the first text drawn with that label, as a user clicks what they read. */
    static void clickText(String label) {
        List<class_332.Drawn> found = drawnTexts(label);
        if (found.isEmpty()) fail("no text " + label + " in\n" + client.renderFrame().frame());
        click(found.getFirst());
    }

    /** Clicks the text drawn nearest to the row that shows the title (a button in a list row). */
    private static void clickInRowOf(String title, String label) {
        // Uses the first drawn title; among all texts carrying the label, the one whose y is
        // closest to that title's row is clicked.
        int row = drawnTexts(title).getFirst().y();
        click(drawnTexts(label).stream().min(Comparator.comparingInt(d -> Math.abs(d.y() - row))).orElseThrow());
    }

    private static void click(class_332.Drawn d) {
        run("click " + (d.x() + d.width() / 2) + " " + (d.y() + d.height() / 2));
    }

    private static void clickWidget(class_339 widget) {
        try {
            // The widget's x, y, width and height are read by reflection from class_339 and its
            // centre is clicked; a missing field becomes an AssertionError.
            int[] box = new int[4];
            String[] names = {"x", "y", "width", "height"};
            for (int i = 0; i < 4; i++) {
                Field f = class_339.class.getDeclaredField(names[i]);
                f.setAccessible(true);
                box[i] = f.getInt(widget);
            }
            run("click " + (box[0] + box[2] / 2) + " " + (box[1] + box[3] / 2));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Crosshair Studio grid cell centre on screen (the 600x400 panel is centred at scale 1 in 960x540). */
    /** Draws a frame (the screen learns its scroll range from it) and scrolls the screen to its end. */
    private static void scrollToEnd() {
        client.renderFrame();
        // 480 270 is the centre of the 960x540 screen, and -20 scrolls far enough to reach the
        // end.
        run("scroll 480 270 -20");
    }

    private static String cell(int x, int y) {
        // A cell is 8 px, offset 4 to its centre, inside a panel whose left and top edges are 180
        // and 70; for example cell(3, 3) gives 228 152.
        return (180 + 20 + x * 8 + 4) + " " + (70 + 54 + y * 8 + 4);
    }

    private static JsonObject savedConfig() throws Exception {
        return JsonParser.parseString(Files.readString(ZaltaRelClient.configManager().getConfigFile())).getAsJsonObject();
    }

}
