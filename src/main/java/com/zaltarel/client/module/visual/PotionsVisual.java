/*
 * Caches the local player's effects as name/time rows every fifth tick and draws them as a panel
 * on the HUD. tick sorts effects by remaining time with method_48559 effects last, keeps at most
 * 20, and adds roman level suffixes. renderHud shows only as many rows as fit the screen height.
 * displayedTimes exposes the cached time strings.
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

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class PotionsVisual implements VisualModule {

    /**
     * One prepared display line: the effect name with its level suffix, and its remaining time or
     * ∞.
     */
    private record Row(String name, String time) {}

    private final List<Row> rows = new ArrayList<>();
    private int ticks;

    @Override public VisualFeature feature() { return VisualFeature.POTIONS; }

    @Override public void tick(class_310 client, BubblesConfig config) {
        // The first call after reset rebuilds the rows, then every fifth call does (counts 0, 5,
        // 10…); other calls keep the last list.
        if (ticks++ % 5 != 0) return;
        rows.clear();
        client.field_1724.method_6026().stream()
                .sorted(Comparator.comparingInt(e -> e.method_48559() ? Integer.MAX_VALUE : e.method_5584()))
                .limit(20).forEach(effect -> {
                    String name = class_2561.method_43471(effect.method_5586()).getString();
                    // Level 0 gets no suffix; higher values are passed to DrawUtil.roman.
                    if (effect.method_5578() > 0) name += " " + DrawUtil.roman(effect.method_5578());
                    rows.add(new Row(name, effect.method_48559() ? "∞" : DrawUtil.seconds(effect.method_5584())));
                });
    }

    @Override public void renderHud(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
        if (rows.isEmpty()) return;
        // Rows that fit under a 30 px margin, never fewer than one. For example, height 150 gives
        // (150 - 30) / 12 = 10 rows.
        int n = Math.min(rows.size(), Math.max(1, (context.method_51443() - 30) / 12));
        // The panel is 24 px for the header and padding plus 12 px per row.
        int w = 150, h = 24 + n * 12;
        int x = DrawUtil.scaledX(context, config.potions.x, w, 8);
        int y = DrawUtil.scaledY(context, config.potions.y, h, 8);
        DrawUtil.panel(context, x, y, w, h, config.theme);
        DrawUtil.text(context, BubblesText.text(config, "Effects", "Эффекты"), x + 6, y + 5, config.theme.text);
        for (int i = 0; i < n; i++) {
            Row row = rows.get(i);
            int ry = y + 18 + i * 12;
            // The name is shortened so it leaves room for the right-aligned time plus 20 px of
            // padding.
            DrawUtil.text(context, DrawUtil.ellipsize(row.name, w - 20 - UiFont.width(row.time)), x + 6, ry, config.theme.mutedText);
            DrawUtil.rightText(context, row.time, x + w - 6, ry, config.theme.accent);
        }
    }

    public List<String> displayedTimes() {
        return rows.stream().map(Row::time).toList();
    }

    /**
     * Resetting ticks to 0 makes the next tick rebuild the rows immediately.
     */
    @Override public void reset() { ticks = 0; rows.clear(); }
}
