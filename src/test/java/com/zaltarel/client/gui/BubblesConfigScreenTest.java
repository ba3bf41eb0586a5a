/*
 * Drives the Cloth Config settings screen, reached from the home screen's INFO tab, through the
 * HomeScreenBaseTest harness. One test writes a distinct value into every entry and saves. It then
 * reloads the config as a restart would and checks that a newly built screen shows the same values
 * in the same order. The other test edits two entries by clicking and typing, then reads the saved
 * file. otherValue picks each new value from the entry's kind, so no entry keeps its old value.
 */
package com.zaltarel.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.zaltarel.client.ZaltaRelClient;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.class_332;

/** The advanced settings (Cloth Config) screen opened from the Profiles tab. */
class BubblesConfigScreenTest extends HomeScreenBaseTest {
    /**
     * Opens the home screen, goes to INFO and clicks Advanced settings; the assertion both checks
     * the client's current screen and returns it typed.
     */
    private ClothConfigScreen openSettings() {
        open();
        tab("INFO");
        click("button-Advanced settings");
        return assertInstanceOf(ClothConfigScreen.class, client.field_1755);
    }

    /**
     * Flattens every category into one list in category order; the first test matches entries of
     * two screens by index, so both screens must list them in the same order.
     */
    private static List<AbstractConfigListEntry<?>> entries(ClothConfigScreen settings) {
        List<AbstractConfigListEntry<?>> all = new ArrayList<>();
        for (ConfigCategory category : settings.categories()) all.addAll(category.entries);
        return all;
    }

    /**
     * Every entry gets a new value of its own, then one Save. After the settings are read back from
     * disk, as at the next start, each entry of a fresh screen shows the value it was given: an entry
     * that saves nowhere, into another entry's setting, or reads a different one than it writes fails.
     */
    @Test
    void everyEntryKeepsItsNewValueAfterSaveAndARestart() {
        ClothConfigScreen settings = openSettings();
        List<AbstractConfigListEntry<?>> entries = entries(settings);
        List<String> expected = new ArrayList<>();
        for (int n = 0; n < entries.size(); n++) {
            // The expectation is what the entry itself displays after set, so formatting by the
            // entry (hex case, float digits) does not count as a mismatch.
            entries.get(n).set(otherValue(entries.get(n), n));
            expected.add(entries.get(n).display());
        }
        settings.save();
        // Reading the settings back from disk stands for the next game start.
        ZaltaRelClient.reloadConfig();

        // A screen built anew after the reload, not the one just saved, so its values can only
        // come from the file.
        List<AbstractConfigListEntry<?>> reopened = entries(assertInstanceOf(ClothConfigScreen.class, BubblesConfigScreen.create(null)));
        assertEquals(expected.size(), reopened.size());
        List<String> faults = new ArrayList<>();
        // Compares entries by position; a mismatch records the first screen's entry title, the
        // value set and the value now shown.
        for (int n = 0; n < reopened.size(); n++)
            if (!reopened.get(n).display().equals(expected.get(n)))
                faults.add(entries.get(n).title.getString() + ": set " + expected.get(n) + ", shows " + reopened.get(n).display());
        assertEquals(List.of(), faults);
    }

    /** Clicks toggle a boolean, a click and typing give a number, a click on Save writes both to the settings file. */
    @Test
    void clicksAndTypingEditAnEntryAndSaveIt() throws IOException {
        openSettings();
        // Clicking Target FPS focuses its field, so the typed 144 goes into it. The file is then
        // expected to hold compactNumbers false, so one click flipped it from true.
        run(clickOn("Compact Numbers"), clickOn("Target FPS"), "type 144", clickOn("Save"));
        String saved = Files.readString(ZaltaRelClient.configManager().getConfigFile());
        assertTrue(saved.contains("\"compactNumbers\": false") && saved.contains("\"targetFps\": 144"), saved);
    }

    /** A click on the middle of that string as a fresh frame draws it. */
    private static String clickOn(String text) {
        // Takes the first drawn item whose detail is the quoted text and clicks its centre,
        // rounded down; for example, x 100, width 40, y 50, height 9 gives "click 120 54".
        for (class_332.Drawn d : frame().drawn())
            if (d.detail().equals("\"" + text + "\"")) return "click " + (d.x() + d.width() / 2) + " " + (d.y() + d.height() / 2);
        throw new AssertionError("not drawn: " + text);
    }

    /** A value for the entry that differs from its current one, varied by n so that no two entries agree. */
    private static String otherValue(AbstractConfigListEntry<?> entry, int n) {
        Object value = entry.getValue();
        return switch (entry.kind) {
            case "boolean" -> String.valueOf(!(Boolean) value);
            case "slider" -> {
                // Picks a slider value inside min..max that varies with n; for example, min 0, max
                // 10, n 2 gives floorMod(17, 11) = 6. If that equals the current value, it moves
                // one step up, or wraps to min when already at max.
                int min = (Integer) entry.min, max = (Integer) entry.max, pick = min + Math.floorMod(n * 7 + 3, max - min + 1);
                yield String.valueOf(pick != (Integer) value ? pick : pick == max ? min : pick + 1);
            }
            // Adds 1 to 5 to an int, cycling with n.
            case "int" -> String.valueOf((Integer) value + 1 + n % 5);
            // Adds 0.25, 0.5 or 0.75 to a float, cycling with n.
            case "float" -> String.valueOf((Float) value + 0.25F * (1 + n % 3));
            // For n 1 without alpha, 0x102030 + 0x010305 = 0x112335 gives "#112335"; with alpha,
            // 0x40000000 + 1 is added first, giving "#40112336".
            case "color" -> String.format(entry.alpha ? "#%08X" : "#%06X", (entry.alpha ? 0x40000000 + n : 0) + 0x102030 + n * 0x010305);
            case "enum" -> {
                // Takes the next constant in declaration order, wrapping from the last back to the
                // first.
                Object[] constants = ((Enum<?>) value).getDeclaringClass().getEnumConstants();
                yield ((Enum<?>) constants[(((Enum<?>) value).ordinal() + 1) % constants.length]).name();
            }
            // List and text values carry n, so no two entries are given the same string.
            case "list" -> "first" + n + ", second" + n;
            default -> "edited" + n;
        };
    }
}
