/*
 * Takes a snapshot of a scoreboard objective every fifth tick and draws it as a themed panel. tick
 * picks the objective for the player's team colour slot, falling back to slot field_45157. It
 * keeps up to 15 scores, skipping those where method_55385 is true, sorted by value descending and
 * then by owner name ignoring case. It stores them as plain strings and sizes the panel. renderHud
 * only reads rows, title, width and visible, so the panel can lag up to four ticks behind the
 * server.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.UiFont;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.DrawUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_8646;
import net.minecraft.class_9011;
import net.minecraft.class_9022;
import net.minecraft.class_9025;
import net.minecraft.class_9779;

public class ScoreboardVisual implements VisualModule {
    private record Row(String name, String score) {}

    /**
     * Written only by tick, and holds at most 15 entries.
     */
    private final List<Row> rows = new ArrayList<>();
    private int ticks;
    /**
     * Panel width in px, kept between 112 and 210 by tick.
     */
    private int width = 112;
    private String title = "";
    private boolean visible;

    @Override
    public VisualFeature feature() {
        return VisualFeature.SCOREBOARD;
    }

    @Override
    public void tick(class_310 client, BubblesConfig config) {
        // The post-increment rebuilds on ticks 0, 5, 10 and so on; other ticks keep the previous
        // snapshot.
        if (ticks++ % 5 != 0) return;
        rows.clear();
        // Clearing before the lookup hides the panel when no objective is found.
        visible = false;

        class_269 scoreboard = client.field_1687.method_8428();
        class_266 objective = null;
        class_268 team = client.field_1724.method_5781();
        if (team != null) {
            // method_52622 can return null for the team's method_1202 value, in which case only
            // the fallback slot is tried.
            class_8646 slot = class_8646.method_52622(team.method_1202());
            if (slot != null) {
                objective = scoreboard.method_1189(slot);
            }
        }
        if (objective == null) objective = scoreboard.method_1189(class_8646.field_45157);
        if (objective == null) return;

        visible = true;
        title = objective.method_1114().getString();
        class_9022 format = objective.method_55380(class_9025.field_47567);
        // Scores 10 "bob", 10 "Alice" and 7 "carl" come out as Alice, bob, carl.
        scoreboard.method_1184(objective).stream()
                .filter(score -> !score.method_55385())
                .sorted(Comparator.comparingInt(class_9011::comp_2128).reversed()
                        .thenComparing(class_9011::comp_2127, String.CASE_INSENSITIVE_ORDER))
                .limit(15)
                .forEach(score -> {
                    class_268 owningTeam = scoreboard.method_1164(score.comp_2127());
                    // The displayed name runs method_55387 through the owning team's method_1142,
                    // which may be called with a null team.
                    class_2561 name = class_268.method_1142(owningTeam, score.method_55387());
                    class_2561 value = score.method_55386(format);
                    rows.add(new Row(name.getString(), value.getString()));
                });

        int max = UiFont.width(title);
        // A row needs name width plus score width plus a 12 px gap; the title alone sets the
        // floor.
        for (Row row : rows) max = Math.max(max, UiFont.width(row.name) + UiFont.width(row.score) + 12);
        // 14 px of padding is added before clamping: a widest row of 90 gives 104 and becomes 112,
        // and 250 becomes 210.
        width = Math.clamp(max + 14, 112, 210);
    }

    @Override
    public void renderHud(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
        if (!visible) return;

        // Rows are 12 px, with 30 px reserved and at least one row shown: a 210 px screen fits
        // (210 - 30) / 12 = 15 rows.
        int rowCount = Math.min(rows.size(), Math.max(1, (context.method_51443() - 30) / 12));
        int panelWidth = width;
        int panelHeight = rowCount * 12 + 24;
        int x = DrawUtil.scaledX(context, config.scoreboard.x, panelWidth, 8);
        int y = DrawUtil.scaledY(context, config.scoreboard.y, panelHeight, 8);

        DrawUtil.panel(context, x, y, panelWidth, panelHeight, config.theme);
        DrawUtil.text(context, DrawUtil.ellipsize(title, panelWidth - 12), x + 6, y + 5, config.theme.text);
        for (int i = 0; i < rowCount; i++) {
            var row = rows.get(i);
            int rowY = y + 18 + i * 12;
            // The score may take up to half the inner width, and the name gets whatever the
            // shortened score leaves.
            String score = DrawUtil.ellipsize(row.score, (panelWidth - 20) / 2);
            DrawUtil.text(context, DrawUtil.ellipsize(row.name, panelWidth - 20 - UiFont.width(score)), x + 6, rowY, config.theme.mutedText);
            DrawUtil.rightText(context, score, x + panelWidth - 6, rowY, config.theme.accent);
        }
    }

    @Override
    public void reset() {
        // Zeroing ticks makes the next tick rebuild at once.
        ticks = 0;
        rows.clear();
        title = "";
        visible = false;
    }
}
