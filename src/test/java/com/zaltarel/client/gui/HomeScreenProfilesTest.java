/*
 * Drives the home screen's INFO tab as a user would, through the inherited open, tab, click, run
 * and shown helpers. It covers saving and loading profiles, guarding profile names, reloading the
 * crosshair PNG, opening the assets folder and advanced settings, and measuring FPS. Each test
 * sets values on the live config, acts through the menu, then checks that config, the files under
 * the config directory and the rendered frame. Profile files sit in a "profiles" folder inside the
 * config directory.
 */
package com.zaltarel.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.class_156;

/** The Profiles tab: save and load a profile, assets folder, reload PNGs, advanced settings, measure FPS. */
class HomeScreenProfilesTest extends HomeScreenBaseTest {
    /**
     * Resolved on each call from the config manager, so it always follows the config directory the
     * manager currently reports.
     */
    private static Path profiles() {
        return ZaltaRelClient.configManager().getConfigDir().resolve("profiles");
    }

    /**
     * Replaces whatever the profile name field holds and commits it with ENTER. The next test step
     * relies on the committed name becoming the active profile.
     */
    private void nameProfile(String name) {
        click("input-Profile name");
        // Forty-eight backspaces empty the field only when the existing text is at most 48
        // characters long; a longer name would leave a prefix in front of the new one.
        for (int i = 0; i < 48; i++) run("key BACKSPACE");
        run("type " + name, "key ENTER");
    }

    @Test
    void aSavedProfileLoadsBackOverLaterChanges() {
        // This value is saved into the profile and is the one the later load must bring back.
        config().general.targetFps = 144;
        open();
        tab("INFO");
        nameProfile("pvp one");
        assertEquals("pvp one", config().profiles.activeProfile);
        click("button-Save profile");
        assertTrue(Files.isRegularFile(profiles().resolve("pvp one.json")));
        assertTrue(shown().contains("Profile saved"));

        // Changed after the save, so the load has to overwrite 90 with the saved 144.
        config().general.targetFps = 90;
        click("button-Load profile");
        assertEquals(144, config().general.targetFps);
        assertTrue(shown().contains("Profile loaded"));
    }

    @Test
    void aProfileNameCannotLeaveTheProfilesFolderAndAMissingOneIsReported() throws Exception {
        open();
        tab("INFO");
        // A name that climbs two folders up, used to check that saving stays inside the profiles
        // folder.
        nameProfile("../../outside");
        click("button-Save profile");
        // Walks from two levels above the config directory, so a file that had escaped by "../../"
        // would also be found.
        try (var files = Files.walk(ZaltaRelClient.configManager().getConfigDir().getParent().getParent())) {
            List<Path> written = files.filter(path -> path.getFileName().toString().contains("outside")).toList();
            // Exactly one match proves nothing was written outside: "../../outside" is stored as
            // "....outside.json", with its slashes dropped and its dots kept.
            assertEquals(List.of(profiles().resolve("....outside.json")), written);
        }

        nameProfile("nobody");
        // Set just before loading the missing "nobody" profile; it must still be 91 afterwards,
        // showing a failed load leaves the settings untouched.
        config().general.targetFps = 91;
        click("button-Load profile");
        assertEquals(91, config().general.targetFps);
        assertTrue(shown().contains("Profile not found"));
    }

    @Test
    void reloadPngPicksUpAReplacedImageAtOnce() throws Exception {
        // Both switches are on, so the crosshair is drawn from the PNG in the assets folder.
        config().customCrosshair.enabled = true;
        config().crosshair.useCustomImage = true;
        Path png = ZaltaRelClient.configManager().getAssetsDir().resolve(config().assets.customCrosshairFile);
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", png.toFile());
        // Rendering a frame loads the 16x16 image as the dynamic crosshair texture.
        assertTrue(frame().frame().contains("dynamic/crosshair uv 0,0 16x16 of 16x16"));
        // The same file is overwritten with a 32x32 image; the frame after Reload PNG must show
        // the new size.
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB), "png", png.toFile());
        open();
        tab("INFO");
        click("button-Reload PNG");
        // Escape closes the menu, so the next frame draws the game with its crosshair.
        run("key ESCAPE");
        assertTrue(frame().frame().contains("dynamic/crosshair uv 0,0 32x32 of 32x32"));
    }

    @Test
    void assetsFolderAdvancedSettingsAndFpsMeasureButtons() {
        open();
        tab("INFO");
        click("button-Open assets folder");
        Path assets = ZaltaRelClient.configManager().getAssetsDir();
        // The last path recorded in the opened list of class_156.method_668() must be the assets
        // folder, and that folder must exist on disk.
        assertEquals(assets, class_156.method_668().opened.getLast());
        assertTrue(Files.isDirectory(assets));

        click("button-Advanced settings");
        assertInstanceOf(ClothConfigScreen.class, client.field_1755);
        run("key ESCAPE");
        // Escape on the advanced settings screen returns to this menu instead of closing
        // everything.
        assertSame(screen, client.field_1755, "Escape goes back to the menu");

        // Kept by reference, so the identity check after the measurement can tell whether the live
        // config object was replaced.
        BubblesConfig saved = config();
        try {
            click("button-Measure FPS");
            assertNull(client.field_1755);
            // The log is matched by prefix, and the whole log is printed when the check fails.
            assertTrue(host.log.stream().anyMatch(line -> line.startsWith("[message] Bubbles A/B: 32 seconds.")), host.log.toString());
        } finally {
            // Runs in finally so a measurement still running cannot spill into later tests.
            ZaltaRelClient.cancelDiagnostics();
        }
        assertSame(saved, config(), "the measurement ran on a copy of the settings");
    }
}
