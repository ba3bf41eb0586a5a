/*
 * Draws a keystroke display: W, A, S, D and jump keys plus two click boxes showing clicks per
 * second, each lit while its binding is held. The 104x98 area is recorded with ChatHudEditor every
 * frame, and the background panel is optional. key only reads a binding's pressed state and
 * forwards to clickBox, which does all the drawing.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.ChatHudEditor;
import com.zaltarel.client.gui.UiFont;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.util.ClickTracker;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class KeystrokesVisual implements VisualModule {
    @Override public VisualFeature feature() { return VisualFeature.KEYSTROKES; }

    @Override public void renderHud(class_332 context, class_9779 counter, class_310 client, BubblesConfig config) {
        int width = 104, height = 98;
        int x = DrawUtil.scaledX(context, config.keystrokes.x, width, 8), y = DrawUtil.scaledY(context, config.keystrokes.y, height, 8);
        // Recorded before and independent of the background check, so the editor gets the bounds
        // even when no panel is drawn.
        ChatHudEditor.record(context, x, y, width, height);
        if (config.keystrokesBackground) DrawUtil.panel(context, x, y, width, height, config.theme);
        // Columns at x+7, x+38 and x+69 with 28-wide keys leave 3-pixel gaps; rows step 22 pixels
        // from y+8 to y+74, and the 90-wide jump bar spans all three columns to x+97.
        key(context, client, "W", client.field_1690.field_1894, x + 38, y + 8, 28, 18, config);
        key(context, client, "A", client.field_1690.field_1913, x + 7, y + 30, 28, 18, config);
        key(context, client, "S", client.field_1690.field_1881, x + 38, y + 30, 28, 18, config);
        key(context, client, "D", client.field_1690.field_1849, x + 69, y + 30, 28, 18, config);
        key(context, client, "JUMP", client.field_1690.field_1903, x + 7, y + 52, 90, 18, config);
        // The label carries the live count from ClickTracker, e.g. "L 7"; the two boxes, 43 wide
        // at x+7 and x+54, end at the same x+97 edge as the keys.
        clickBox(context, client, "L " + ClickTracker.leftCps(), client.field_1690.field_1886.method_1434(), x + 7, y + 74, 43, 18, config);
        clickBox(context, client, "R " + ClickTracker.rightCps(), client.field_1690.field_1904.method_1434(), x + 54, y + 74, 43, 18, config);
    }

    private static void key(class_332 context, class_310 client, String label, class_304 binding, int x, int y, int width, int height, BubblesConfig config) {
        clickBox(context, client, label, binding.method_1434(), x, y, width, height, config);
    }

    private static void clickBox(class_332 context, class_310 client, String label, boolean pressed, int x, int y, int width, int height, BubblesConfig config) {
        int fill = pressed ? ColorUtil.withAlpha(config.theme.primary, 150) : ColorUtil.withAlpha(config.theme.panelStrong, 160);
        int border = pressed ? config.theme.secondary : ColorUtil.withAlpha(config.theme.primary, 70);
        // Corner radius is half the height clamped to 3..7; for the 18-pixel boxes half is 9, so 7
        // is used.
        DrawUtil.roundedRect(context, x, y, width, height, Math.min(7, Math.max(3, height / 2)), fill);
        DrawUtil.roundedBorder(context, x, y, width, height, Math.min(7, Math.max(3, height / 2)), border);
        // Pressed state changes fill, border and text together, so all three must stay in step
        // when adding a new state.
        int color = pressed ? config.theme.text : config.theme.mutedText;
        // Text sits half the height minus 4 below the top, at least 2; for height 18 that is y+5.
        UiFont.centered(context, label, x + width / 2, y + Math.max(2, height / 2 - 4), color);
    }
}
