/*
 * Draws a fixed 156 by 54 panel showing the current FPS, the latest frame time and a bar graph of
 * the last 70 frame times from AnimationClock.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.DrawUtil;

import java.util.Locale;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class PerformanceGraphVisual implements VisualModule {
    @Override
    public VisualFeature feature() {
        return VisualFeature.PERFORMANCE_GRAPH;
    }

    @Override
    public void renderHud(class_332 context, class_9779 counter, class_310 client, BubblesConfig config) {
        int width = 156;
        int height = 54;
        int x = DrawUtil.scaledX(context, config.performanceGraph.x, width, 8);
        int y = DrawUtil.scaledY(context, config.performanceGraph.y, height, 8);
        DrawUtil.panel(context, x, y, width, height, config.theme);
        DrawUtil.text(context, client.method_47599() + " FPS", x + 8, y + 6, config.theme.text);
        // Locale.ROOT keeps the decimal point a dot in every language.
        DrawUtil.rightText(context, String.format(Locale.ROOT, "%.1f ms", AnimationClock.frameMs(0)), x + width - 8, y + 6, config.theme.mutedText);
        for (int i = 0; i < 70; i++) {
            // Bar i reads frameMs(69 - i), so the rightmost bar shows frameMs(0), the same value
            // printed above.
            float ms = AnimationClock.frameMs(69 - i);
            // 33.3 ms or more fills the full 26 px height; 16.7 ms gives 13 px.
            int h = Math.round(Math.min(1f, ms / 33.3f) * 26);
            // Bars above 16.7 ms use the warning colour.
            int color = ms > 16.7f ? config.theme.warning : config.theme.primary;
            context.method_25294(x + 8 + i * 2, y + height - 8 - h,
                    x + 9 + i * 2, y + height - 8, color);
        }
        context.method_25294(x + 8, y + 33, x + width - 9, y + 34, 0x408D96AA);
    }
}
