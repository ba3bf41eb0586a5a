/*
 * Drives the Main tab and its More settings section, checking config values, drawn texts and the
 * settings file. The tests cover the top switches, quality, target FPS, a theme preset and the
 * language switch. They also cover Save with and without a writable file, reset all with its undo,
 * and resetting the view model.
 */
package com.zaltarel.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;

/** The Main tab: switches, quality, target FPS, theme presets, language, save, reset all with undo, reset view model. */
class HomeScreenMainTabTest extends HomeScreenBaseTest {
    @Test
    void mainSwitchesQualityTargetFpsAndThemePresetEditTheSettings() {
        open();
        boolean adaptive = config().general.adaptiveDetail;
        click("setting-toggle-MAIN-custom_sky-false-Visuals");
        click("setting-toggle-MAIN-custom_sky-false-Adaptive detail");
        // One click steps quality from Balanced to Cinematic.
        click("button-Quality: Balanced");
        assertFalse(config().masterEnabled);
        assertEquals(!adaptive, config().general.adaptiveDetail);
        assertEquals(BubblesConfig.General.Quality.CINEMATIC, config().general.quality);
        assertTrue(shown().contains("Quality: Cinematic"));

        // The Target FPS slider runs from 60 at its left end to 300 at its right.
        slide("Target FPS", 1);
        assertEquals(300, config().general.targetFps);
        slide("Target FPS", 0);
        assertEquals(60, config().general.targetFps);
        assertTrue(shown().contains("60"));

        click("button-Mint");
        // The Mint preset sets secondary and accent to the same colour.
        assertEquals(-8267592, config().theme.primary);
        assertEquals(-4661337, config().theme.secondary);
        assertEquals(-4661337, config().theme.accent);
    }

    @Test
    void languageButtonSwitchesEveryTextBetweenEnglishAndRussian() {
        open();
        click("button-More settings ↓");
        click("button-Language: English");
        assertEquals(BubblesConfig.General.Language.RUSSIAN, config().general.language);
        assertTrue(shown().containsAll(java.util.List.of("Главное", "Цвета", "Язык: Русский")), shown()::toString);
        // Labels follow the language, so the way back uses the button's Russian key.
        click("button-Язык: Русский");
        assertTrue(shown().containsAll(java.util.List.of("Main", "Colors", "Language: English")));
    }

    @Test
    void saveWritesTheSettingsFileOrSaysItCouldNot() throws Exception {
        open();
        click("setting-toggle-MAIN-custom_sky-false-Visuals");
        click("button-More settings ↓");
        click("button-Save");
        Path file = ZaltaRelClient.configManager().getConfigFile();
        // The saved JSON has a space after each colon, which these string checks rely on.
        assertTrue(Files.readString(file).contains("\"masterEnabled\": false"));
        assertTrue(shown().contains("Saved"));

        Files.delete(file);
        // A directory at the file's path makes the write fail, so the error text and log line can
        // be checked; finally removes it so later saves work.
        Files.createDirectory(file);
        try {
            click("button-Save");
            assertTrue(shown().contains("Save failed — see latest.log"));
            assertTrue(host.log.contains("[message] Bubbles: unable to save settings. See latest.log."), host.log.toString());
        } finally {
            Files.delete(file);
        }
    }

    @Test
    void resetAllRestoresDefaultsAndUndoBringsTheSettingsBack() {
        open();
        click("button-More settings ↓");
        // No reset has happened yet, so there is no undo button.
        assertNull(find("button-Undo reset"), "no undo before any reset");
        click("setting-toggle-MAIN-custom_sky-false-Visuals");
        click("button-Reset all settings");
        assertTrue(config().masterEnabled);
        // After reset all the language is Russian and the smooth options come back with the
        // defaults; the two options are switched off again so later frames keep plain text draws
        // and settled positions.
        assertEquals(BubblesConfig.General.Language.RUSSIAN, config().general.language);
        config().general.smoothText = false;
        config().general.smoothUi = false;
        // The message is in Russian because the defaults brought that language.
        assertTrue(shown().contains("Настройки сброшены · копия сохранена"));

        // The undo button is found by its Russian label.
        click("button-Отменить сброс");
        assertFalse(config().masterEnabled);
        assertTrue(shown().contains("Settings restored"));
        // After the undo the settings are back in English, and an English undo button is still
        // absent.
        assertNull(find("button-Undo reset"), "the backup is used up");
    }

    @Test
    void resetViewModelRestoresBothHandsAndSavesThem() throws Exception {
        config().viewModel.mainHand.translateX = 1.2F;
        config().viewModel.offHand.scale = 2F;
        open();
        click("button-More settings ↓");
        click("button-Reset View Model");
        assertEquals(0F, config().viewModel.mainHand.translateX);
        assertEquals(1F, config().viewModel.offHand.scale);
        assertTrue(shown().contains("Both hands restored"));
        // A fresh load from disk shows scale 1, so the reset also saved the settings.
        assertEquals(1F, ZaltaRelClient.configManager().load().viewModel.offHand.scale);
    }
}
