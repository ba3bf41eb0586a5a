/*
 * Checks the Colors tab by choosing colour rows and moving the R, G, B and Opacity sliders,
 * reading back both the config value and the hex text the row draws. The first test follows the
 * crosshair colour through a palette swatch and the sliders. The second wheels through the whole
 * list and tries each row once.
 */
package com.zaltarel.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.zaltarel.client.render.ColorUtil;

/** The Colors tab: the list of colour settings, the palette and the R, G, B and opacity sliders. */
class HomeScreenColorsTest extends HomeScreenBaseTest {
    /**
     * An x inside the colour list, so that wheeling and row clicks land on the list rather than
     * the panel beside it.
     */
    private static final int LIST_X = 380;

    @Test
    void paletteAndSlidersEditTheChosenColourKeepingTheOtherChannels() {
        int before = config().crosshair.color;
        open();
        tab("COLORS");
        run(reach("color-CROSSHAIR", LIST_X).click());
        assertTrue(shown().contains("Crosshair"));
        click("pal-0");
        // The swatch's RGB replaces the low 24 bits, while the top byte, alpha, stays as it was.
        assertEquals(-11141121 & 0xFFFFFF | before & 0xFF000000, config().crosshair.color, "a swatch keeps the opacity");
        slide("R", 0);
        slide("Opacity", 0.5);
        int color = config().crosshair.color;
        assertEquals(0, ColorUtil.red(color));
        // Half of the opacity track gives about 128 out of 255, with 1 of slack for rounding.
        assertEquals(128, ColorUtil.alpha(color), 1);
        assertTrue(shown().contains(String.format("#%06X", color & 0xFFFFFF)), "the row shows the new colour");

        slide("G", 1.6);
        slide("B", -0.6);
        // With G dragged past its right end and B past its left, red and alpha stay as in color, G
        // becomes 0xFF and B becomes 0.
        assertEquals(color & 0xFFFF0000 | 0xFF00, config().crosshair.color, "past the ends a slider stops at 255 or 0 of its own channel");
    }

    /**
     * All 66 colour rows: after choosing a row, R to 0 and B to 255 show on that row's own value,
     * so each row's sliders write the colour the row reads. Fog has no opacity slider.
     */
    @Test
    void everyColourRowIsEditedByTheSlidersWhileChosen() {
        open();
        tab("COLORS");
        Set<String> rows = new LinkedHashSet<>();
        List<String> faults = new ArrayList<>();
        // Up to 90 wheel steps down the list; since rows is a set, a row seen at several scroll
        // positions is tried only once.
        for (int step = 0; step < 90; step++, run("scroll " + LIST_X + " 300 -1")) {
            frame();
            int top = field(screen, "moduleClipY"), bottom = top + (int) field(screen, "moduleClipH");
            for (Box row : boxes()) {
                // Only full rows 22 px high lying wholly inside the list's clip area are used, so
                // a click never lands on a half-hidden row.
                if (!row.key().startsWith("color-") || row.h() != 22 || row.y() <= top || row.y() + 22 >= bottom || !rows.add(row.key())) continue;
                run(row.click());
                slide("R", 0);
                slide("B", 1);
                // The row's value text ends 8 px before its right edge, 7 px below its top; with R
                // at 0 and B at 255 it must read #00, then the green digits, then FF.
                String value = textEndingAt(frame(), row.x() + row.w() - 8, row.y() + 7);
                if (value == null || !value.startsWith("#00") || !value.endsWith("FF")) faults.add(row.key() + " shows " + value);
                Box opacity = find("slider-Opacity-*");
                // The opacity slider may lie below the visible panel, so up to four wheel steps at
                // x 700 are tried.
                for (int wheel = 0; opacity == null && wheel < 4; wheel++, opacity = find("slider-Opacity-*")) run("scroll 700 300 -1");
                // Recorded when having an opacity slider disagrees with the rule that only FOG
                // lacks one.
                if ((opacity == null) != row.key().equals("color-FOG")) faults.add(row.key() + ": opacity slider " + opacity);
            }
        }
        assertEquals(66, rows.size(), rows::toString);
        assertEquals(List.of(), faults);
    }
}
