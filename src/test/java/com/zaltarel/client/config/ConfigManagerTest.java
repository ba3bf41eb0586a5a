/*
 * Exercises ConfigManager's load, save, reset with undo and profile export against a settings file
 * kept in a temporary game directory for each test. Each test points the fabric.gameDir property
 * at that directory, so getConfigFile resolves inside it. A second ConfigManager built later reads
 * the same file, which stands for a restart. The tests expect load to fall back to defaults when
 * the file is missing or cannot be parsed, and to repair the values it reads.
 */
package com.zaltarel.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zaltarel.client.module.VisualFeature;

class ConfigManagerTest {
    /**
     * JUnit gives each test its own empty directory and removes it afterwards.
     */
    @TempDir Path game;
    final ConfigManager manager = new ConfigManager();

    @BeforeEach
    void gameDir() {
        // This runs after the manager field is initialised, so manager only sees this directory if
        // it reads the property when used rather than in its constructor.
        System.setProperty("fabric.gameDir", game.toString());
    }

    @Test
    void missingOrBrokenFileGivesDefaultsAndSaveThenLoadKeepsAChange() throws Exception {
        // No file exists yet, so this first load shows the default, with TARGET_MARKER enabled.
        assertTrue(manager.load().enabled(VisualFeature.TARGET_MARKER));
        Files.createDirectories(manager.getConfigFile().getParent());
        // Not valid JSON, so the next load must fall back to defaults instead of failing.
        Files.writeString(manager.getConfigFile(), "{ not json");
        BubblesConfig config = manager.load();
        assertTrue(config.enabled(VisualFeature.TARGET_MARKER));

        config.module(VisualFeature.TARGET_MARKER).enabled = false;
        manager.save();
        // A second manager reads from disk, so a false here proves that save wrote the change
        // rather than only holding it in memory.
        assertFalse(new ConfigManager().load().enabled(VisualFeature.TARGET_MARKER));
    }

    @Test
    void olderFileNullsAreFilledAndSharedValuesBroughtIntoRange() throws Exception {
        Files.createDirectories(manager.getConfigFile().getParent());
        // Content like an older file: a null theme, an unknown language name and numbers outside
        // their ranges.
        Files.writeString(manager.getConfigFile(), "{\"theme\": null, \"cosmetics\": {\"wingsScale\": 999, \"hatRadius\": 1},"
                + " \"emotes\": {\"speed\": 5000}, \"general\": {\"language\": \"KLINGON\"}}");
        BubblesConfig config = manager.load();
        BubblesConfig defaults = BubblesConfig.defaults();
        // Only the class is compared, since load replaces the null theme with a default one rather
        // than keeping null.
        assertEquals(defaults.theme.getClass(), config.theme.getClass());
        assertEquals(defaults.general.language, config.general.language);
        // The expected numbers are the limits load clamps to: 999 down to 220, 1 up to 35, and
        // 5000 down to 200.
        assertEquals(220, config.cosmetics.wingsScale);
        assertEquals(35, config.cosmetics.hatRadius);
        assertEquals(200, config.emotes.speed);
    }

    @Test
    void resetThenUndoRestores() {
        // load returns the manager's live config, the same one get returns, so this edit changes
        // the current settings.
        manager.load().masterEnabled = false;
        manager.reset();
        assertTrue(manager.get().masterEnabled);
        // A fresh manager reads masterEnabled true from disk, so reset also saved the defaults.
        assertTrue(new ConfigManager().load().masterEnabled);
        assertTrue(manager.canUndoReset());
        assertTrue(manager.undoReset());
        assertFalse(manager.get().masterEnabled);
        // One undo uses up the backup, so a second undoReset returns false.
        assertFalse(manager.canUndoReset());
        assertFalse(manager.undoReset());
    }

    @Test
    void exportedProfileLoadsBackOverTheSettingsFile() {
        BubblesConfig config = manager.load();
        config.crosshair.readyColor = 0xff123456;
        // The profile is exported while readyColor holds the colour; the settings file is then
        // saved with 0, so only the profile still holds the colour.
        manager.exportProfile("Duel / arena");
        config.crosshair.readyColor = 0;
        manager.save();
        assertFalse(manager.loadProfile("missing"));
        // Loading a profile overwrites the settings file, which the fresh manager on the next line
        // reads.
        assertTrue(manager.loadProfile("Duel / arena"));
        assertEquals(0xff123456, new ConfigManager().load().crosshair.readyColor);
        // The active profile name is stored sanitized: the slash is dropped and both spaces stay.
        assertEquals("Duel  arena", manager.get().profiles.activeProfile);
        // A name with nothing left after sanitizing becomes "default".
        assertEquals("default", ConfigManager.sanitizeProfileName("/?*"));
    }
}
