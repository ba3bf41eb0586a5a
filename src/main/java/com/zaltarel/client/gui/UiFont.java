/*
 * Single entry point for GUI text. When the smoothText setting is on, it tries SmoothTextRenderer
 * first; when the setting is off or that renderer declines the string, it draws with the game font
 * in UI_STYLE. The shadow, centered and right variants draw a dark copy one pixel down and right,
 * then the text. width() follows the same fallback, so measured and drawn text use the same font.
 */
package com.zaltarel.client.gui;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.render.ColorUtil;

import net.minecraft.class_11719;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class UiFont {
    private static final class_2583 UI_STYLE = class_2583.field_24360
            .method_27704(new class_11719.class_11721(ZaltaRelClient.id("ui")));
    private static final float TEXT_SCALE = 1F;

    private UiFont() {}

    public static class_2561 text(String text) {
        return class_2561.method_43470(text).method_10862(UI_STYLE);
    }

    public static void draw(class_332 context, String text, int x, int y, int color) {
        drawRaw(context, text, x, y, color);
    }

    public static void shadow(class_332 context, String text, int x, int y, int color) {
        // Black at alpha 72, used for the offset copy drawn underneath the text.
        int outline = ColorUtil.withAlpha(0xFF000000, 72);
        drawRaw(context, text, x + 1, y + 1, outline);
        drawRaw(context, text, x, y, color);
    }

    public static void centered(class_332 context, String text, int centerX, int y, int color) {
        // Integer halving: a width of 41 starts the text 20 pixels left of centerX.
        int width = width(text);
        shadow(context, text, centerX - width / 2, y, color);
    }

    public static void right(class_332 context, String text, int rightX, int y, int color) {
        shadow(context, text, rightX - width(text), y, color);
    }

    public static int width(String text) {
        if (ZaltaRelClient.config().general.smoothText) {
            int smooth = SmoothTextRenderer.width(text);
            if (smooth >= 0) return smooth;
        }
        return Math.round(class_310.method_1551().field_1772.method_27525(text(text)) * TEXT_SCALE);
    }

    private static void drawRaw(class_332 context, String text, int x, int y, int color) {
        if (ZaltaRelClient.config().general.smoothText
                && SmoothTextRenderer.draw(context, text, x, y, color)) return;
        // With TEXT_SCALE at 1, the coordinates pass through unchanged.
        context.method_51448().pushMatrix();
        try {
            context.method_51439(class_310.method_1551().field_1772, text(text),
                    Math.round(x / TEXT_SCALE), Math.round(y / TEXT_SCALE), color, false);
        } finally {
            context.method_51448().popMatrix();
        }
    }
}
