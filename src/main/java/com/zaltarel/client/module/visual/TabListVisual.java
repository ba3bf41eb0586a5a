/*
 * Draws the player list as a themed panel, only while method_1562 is non-null and the field_1907
 * binding's method_1434 holds. Each call rebuilds everything from scratch. Entries are sorted and
 * capped, and a column grid is derived from their count and the screen width. Every entry then
 * gets a trimmed name, a latency label colored by range and, for friends, a side marker.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.gui.UiFont;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;

import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1934;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_640;
import net.minecraft.class_9779;

public class TabListVisual implements VisualModule {
    @Override
    public VisualFeature feature() {
        return VisualFeature.TAB_LIST;
    }

    @Override
    public void renderHud(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
        if (client.method_1562() == null || !client.field_1690.field_1907.method_1434()) {
            return;
        }

        // Sort keys in turn: higher method_62154 first, then entries whose method_2958 is not
        // field_9219 ahead of those that are (0 sorts before 1), then name ignoring case. The cap
        // of 80 limits the grid to four columns of twenty.
        List<class_640> entries = client.method_1562().method_45732().stream()
            .sorted(Comparator.comparingInt(class_640::method_62154).reversed()
                .thenComparingInt(entry -> entry.method_2958() == class_1934.field_9219 ? 1 : 0)
                .thenComparing(entry -> entry.method_2966().name(), String.CASE_INSENSITIVE_ORDER))
            .limit(80)
            .toList();
        if (entries.isEmpty()) {
            return;
        }

        // Up to twenty entries per column: 45 entries give (45+19)/20 = 3 columns of ceil(45/3) =
        // 15 rows. On a 480-wide screen the column width is clamp(454/3, 60, 156) = 151.
        int columns = (entries.size() + 19) / 20;
        int rows = (int) Math.ceil(entries.size() / (double) columns);
        int colWidth = Math.min(156, Math.max(60, (context.method_51421() - 26) / columns));
        int width = columns * colWidth + 10;
        int height = rows * 12 + 22;
        int x = config.tabList.x >= 0 ? config.tabList.x : context.method_51421() / 2 - width / 2;
        int y = DrawUtil.scaledY(context, config.tabList.y, height, 8);
        DrawUtil.panel(context, x, y, width, height, config.theme);
        DrawUtil.text(context, BubblesText.text(config, "Players: ", "Игроки: ") + entries.size(), x + 6, y + 6, config.theme.text);
        for (int i = 0; i < entries.size(); i++) {
            class_640 entry = entries.get(i);
            // Entries fill column by column: with 15 rows, index 16 lands in column 1, row 1.
            int col = i / rows;
            int row = i % rows;
            int rx = x + 6 + col * colWidth;
            int ry = y + 20 + row * 12;
            String name = entry.method_2966().name();
            boolean friend = config.friends.highlightFriends && config.isFriend(name);
            int color = friend ? config.theme.friend : config.theme.mutedText;
            String display = entry.method_2971() != null ? entry.method_2971().getString() : class_268.method_1142(entry.method_2955(), class_2561.method_43470(name)).getString();
            int pingWidth = UiFont.width(entry.method_2959() + "ms");
            // The name gets what the column leaves after the latency label and 18 px of padding,
            // floored at zero so ellipsize never gets a negative width.
            DrawUtil.text(context, trim(display, Math.max(0, colWidth - pingWidth - 18)), rx, ry, color);
            int latency = entry.method_2959();
            // Latency bands: below 80 is good, 80 to 159 is warning, 160 and up is danger, so 120
            // ms draws in the warning color.
            int latencyColor = latency < 80 ? config.theme.good : latency < 160 ? config.theme.warning : config.theme.danger;
            DrawUtil.rightText(context, latency + "ms", rx + colWidth - 10, ry, latencyColor);
            if (friend) {
                context.method_25294(rx - 3, ry + 1, rx - 1, ry + 9, ColorUtil.withAlpha(config.theme.friend, 220));
            }
        }
    }

    private static String trim(String value, int maxWidth) {
        return DrawUtil.ellipsize(value, maxWidth);
    }
}
