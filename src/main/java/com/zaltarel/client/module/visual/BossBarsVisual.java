/*
 * Draws a panel listing every boss bar in the HUD's map, read through BossBarHudAccessor, with a
 * name, a percentage and a progress bar on each row. Nothing is drawn when the map is empty. Each
 * bar's colour constant is mapped by colorFor to a fixed ARGB value or to a theme colour.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.mixin.BossBarHudAccessor;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;

import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1259;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_345;
import net.minecraft.class_9779;

public class BossBarsVisual implements VisualModule {
    @Override
    public VisualFeature feature() { return VisualFeature.BOSS_BARS; }

    @Override
    public void renderHud(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
        Map<UUID, class_345> bars = ((BossBarHudAccessor) client.field_1705.method_1740()).zaltarel$getBossBars();
        if (bars.isEmpty()) return;
        int width = 192;
        // Each row takes 22 pixels plus 8 overall, so three bars give 3 × 22 + 8 = 74.
        int height = bars.size() * 22 + 8;
        int x = config.bossBars.x >= 0 ? config.bossBars.x : context.method_51421() / 2 - width / 2;
        int y = DrawUtil.scaledY(context, config.bossBars.y, height, 8);
        DrawUtil.panel(context, x, y, width, height, config.theme);
        int index = 0;
        for (class_345 bar : bars.values()) {
            // Rows are drawn in the map's iteration order.
            int rowY = y + 6 + index * 22;
            int barColor = colorFor(bar.method_5420(), config);
            // The name is trimmed to width - 54 = 138 pixels, which leaves room for the
            // right-aligned percentage.
            DrawUtil.text(context, DrawUtil.ellipsize(bar.method_5414().getString(), width - 54), x + 6, rowY, config.theme.text);
            // method_5412 is read as a 0–1 fraction, so 0.456 prints as Math.round(45.6) = 46%.
            DrawUtil.rightText(context, Math.round(bar.method_5412() * 100.0F) + "%", x + width - 6, rowY, barColor);
            DrawUtil.bar(context, x + 6, rowY + 11, width - 12, 6, bar.method_5412(), ColorUtil.withAlpha(config.theme.panelStrong, 200), barColor);
            index++;
        }
    }

    private static int colorFor(class_1259.class_1260 color, BubblesConfig config) {
        // The switch has no default, so it has to cover every constant of class_1259.class_1260; a
        // new constant would fail to compile here.
        return switch (color) {
            case field_5788 -> 0xFFFF77D9;
            case field_5780 -> config.theme.primary;
            case field_5784 -> config.theme.danger;
            case field_5785 -> config.theme.good;
            case field_5782 -> config.theme.warning;
            case field_5783 -> 0xFFB37CFF;
            case field_5786 -> config.theme.text;
        };
    }
}
