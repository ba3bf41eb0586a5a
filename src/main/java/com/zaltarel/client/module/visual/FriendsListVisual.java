/*
 * Shows a panel of online friends with their ping. Every fifth tick it rebuilds up to 20 rows from
 * the entries of method_1562().method_2880(), keeping names config.isFriend accepts, sorted
 * case-insensitively. renderHud draws only those cached rows, capped to what fits the screen
 * height.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.gui.UiFont;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.DrawUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class FriendsListVisual implements VisualModule {
    private record Row(String name, String ping) {
    }

    private final List<Row> rows = new ArrayList<>();
    private int ticks;

    @Override
    public VisualFeature feature() {
        return VisualFeature.FRIENDS_LIST;
    }

    @Override
    public void tick(class_310 client, BubblesConfig config) {
        // Post-increment rebuilds on the first call after reset and then on every fifth call.
        if (ticks++ % 5 != 0) return;
        rows.clear();
        // Rows stay empty while method_1562() is null.
        if (client.method_1562() == null) return;
        client.method_1562().method_2880().stream()
                .filter(entry -> config.isFriend(entry.method_2966().name()))
                .sorted(Comparator.comparing(entry -> entry.method_2966().name(), String.CASE_INSENSITIVE_ORDER))
                .limit(20)
                .forEach(entry -> rows.add(new Row(entry.method_2966().name(), Math.max(0, entry.method_2959()) + "ms")));
    }

    @Override
    public void renderHud(class_332 context, class_9779 counter, class_310 client, BubblesConfig config) {
        // Hidden with no connection or an empty friends list; when friends are configured but none
        // are online, the panel still shows a placeholder.
        if (client.method_1562() == null || config.friends.names.isEmpty()) return;
        // Rows that fit below a 30-pixel margin, at least 1; e.g. a 240-high screen fits
        // (240-30)/12 = 17.
        int visible = Math.min(rows.size(), Math.max(1, (context.method_51443() - 30) / 12));
        // An empty list still gets one row of height, for the placeholder text.
        int width = 150, height = Math.max(1, visible) * 12 + 24;
        int x = DrawUtil.scaledX(context, config.friendsList.x, width, 8), y = DrawUtil.scaledY(context, config.friendsList.y, height, 8);
        DrawUtil.panel(context, x, y, width, height, config.theme);
        DrawUtil.text(context, BubblesText.text(config, "Friends", "Друзья"), x + 6, y + 5, config.theme.text);
        if (visible == 0)
            DrawUtil.text(context, DrawUtil.ellipsize(BubblesText.text(config, "No friends online", "Нет друзей в сети"), width - 12), x + 6, y + 18, config.theme.mutedText);
        for (int i = 0; i < visible; i++) {
            Row row = rows.get(i);
            int ry = y + 18 + i * 12;
            // The name's space shrinks by the ping's width, so the right-aligned ping never
            // overlaps it.
            DrawUtil.text(context, DrawUtil.ellipsize(row.name, width - 20 - UiFont.width(row.ping)), x + 6, ry, config.theme.friend);
            DrawUtil.rightText(context, row.ping, x + width - 6, ry, config.theme.accent);
        }
    }

    @Override
    public void reset() {
        // Restarting at 0 makes the next tick rebuild right away.
        ticks = 0;
        rows.clear();
    }
}
