/*
 * Shows a scrolling HUD panel that lists the enabled features by name, widest title first.
 * renderHud hashes the language, smooth-text mode and each feature's availability, and rebuilds
 * the rows only when that hash changes. Row objects are kept across rebuilds, so rows slide to
 * their new slots and fade in or out. Each frame the panel is sized to the visible row count,
 * ModuleListScroll is advanced, and the rows are drawn with position and edge fades, plus a
 * scrollbar when they overflow. reset drops every row and forces a rebuild on the next frame.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.gui.UiFont;
import com.zaltarel.client.module.ModuleRegistry;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.render.ModuleListScroll;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_9779;

public class ModuleListVisual implements VisualModule {
    private final ModuleRegistry registry;
    /**
     * Animation state for one feature: y and alpha chase the target slot and visibility, index is
     * the slot from the last rebuild, and enabled marks whether the row was part of it.
     */
    private static final class Row {
        String title;
        float y;
        float alpha;
        int index;
        boolean enabled;
    }
    private final Map<VisualFeature, Row> rows = new EnumMap<>(VisualFeature.class);
    private final ModuleListScroll scroll = new ModuleListScroll();
    /**
     * MIN_VALUE forces a rebuild on the first frame.
     */
    private long signature = Long.MIN_VALUE;
    private int count;
    private int cachedWidth;
    private float panelHeight;
    private float offset;

    public ModuleListVisual(ModuleRegistry registry) {
        this.registry = registry;
    }

    @Override
    public VisualFeature feature() {
        return VisualFeature.MODULE_LIST;
    }

    @Override
    public void renderHud(class_332 context, class_9779 ticks, class_310 client, BubblesConfig config) {
        // Rebuild the rows only when language, text mode or the set of available features changes
        long current = config.general.language.ordinal() + (config.general.smoothText ? 4 : 0);
        // Folds one availability bit per feature into the hash with a factor of 31.
        for (VisualFeature feature : VisualFeature.values()) {
            current = 31 * current + (registry.isAvailable(feature, config) ? 1 : 0);
        }
        if (current != signature) {
            signature = current;
            // Sorted by descending pixel width of the translated name, so the longest title ends
            // up on top.
            List<VisualFeature> features = registry.enabledFeatures(config).stream()
                    .sorted(Comparator.comparingInt(f -> -UiFont.width(BubblesText.featureName(config, f))))
                    .toList();
            // Rows missing from the new list stay in the map, disabled, so they can fade out.
            rows.values().forEach(existing -> existing.enabled = false);
            int index = 0; cachedWidth = 80;
            for (VisualFeature feature : features) {
                Row row = rows.get(feature);
                if (row == null) {
                    // A new row starts at its target slot, so it fades in without sliding.
                    row = new Row(); row.y = index * 13; rows.put(feature, row);
                }
                row.title = BubblesText.featureName(config, feature);
                row.index = index++; row.enabled = true;
                // Panel width is the widest title plus 18 px, and never less than 80.
                cachedWidth = Math.max(cachedWidth, UiFont.width(row.title) + 18);
            }
            count = features.size(); scroll.reset();
        }
        // Nothing is drawn only when no features are enabled and no fading rows remain.
        if (count == 0 && rows.isEmpty()) return;
        // Rows are 13 px tall; the count is capped by the config and by what fits inside a 24 px
        // margin, so a 200 px tall screen fits 13 rows.
        int visible = Math.min(count, Math.min(config.moduleListOptions.visibleRows,
                Math.max(1, (context.method_51443() - 24) / 13)));
        float targetHeight = visible * 13 + 10;
        boolean animate = config.general.smoothUi && config.moduleListOptions.animated;
        // A zero panelHeight (first frame or after reset) or disabled animation snaps straight to
        // the target instead of easing.
        panelHeight = panelHeight == 0f || !animate ? targetHeight :
                AnimationClock.smooth(panelHeight, targetHeight, 14f);
        int width = Math.min(cachedWidth, Math.max(24, context.method_51421() - 8));
        int height = Math.round(panelHeight);
        int x = DrawUtil.scaledX(context, config.moduleList.x, width, 8);
        int y = DrawUtil.scaledY(context, config.moduleList.y, height, 8);
        DrawUtil.panel(context, x, y, width, height, config.theme);
        // The scroll range is 13 px per hidden row; time does not advance while the screen is a
        // class_408, so auto-scroll pauses there.
        double desired = scroll.update(Math.max(0, (count - visible) * 13),
                config.moduleListOptions.scrollSpeed,
                client.field_1755 instanceof class_408 ? 0.0 : AnimationClock.delta(),
                config.moduleListOptions.autoScroll);
        offset = animate ? AnimationClock.smooth(offset, (float) desired, 18f) : (float) desired;
        context.method_44379(x + 3, y + 4, x + width - 3, y + height - 4);
        var iterator = rows.entrySet().iterator();
        while (iterator.hasNext()) {
            Row row = iterator.next().getValue();
            row.alpha = animate ? AnimationClock.smooth(row.alpha, row.enabled ? 1f : 0f, 14f) :
                    row.enabled ? 1f : 0f;
            // Fully faded disabled rows are removed through the iterator so the loop can continue.
            if (!row.enabled && row.alpha < 0.01f) { iterator.remove(); continue; }
            // Disabled rows keep their last y and fade out in place.
            if (row.enabled) row.y = animate ? AnimationClock.smooth(row.y, row.index * 13, 14f) : row.index * 13;
            float relative = row.y - offset;
            // Skips rows lying wholly outside the panel.
            if (relative < -14 || relative > height) continue;
            // Fades rows near the top and bottom: with height 62, a row at relative 50 gets (58 -
            // 50) / 13 = 0.62.
            float edge = Math.min(1f, Math.min((relative + 13) / 13f, (height - 4 - relative) / 13f));
            // Colour blends from primary to secondary down the slots; max(1, ...) avoids dividing
            // by zero when there is one row.
            int color = ColorUtil.multiplyAlpha(ColorUtil.lerp(config.theme.primary, config.theme.secondary,
                    row.index / Math.max(1f, count - 1f)), row.alpha * Math.max(0f, edge));
            context.method_51448().pushMatrix();
            // Fading rows shift right by up to 9 px.
            context.method_51448().translate((1f - row.alpha) * 9f, relative);
            DrawUtil.text(context, DrawUtil.ellipsize(row.title, width - 16), x + 7, y + 5, color);
            context.method_51448().popMatrix();
        }
        context.method_44380();
        if (count > visible) {
            float maximum = (count - visible) * 13f;
            int track = height - 12;
            // Thumb length matches the visible share, with a minimum of 8 px: height 62 gives a 50
            // px track, and 4 visible of 10 rows give a 20 px thumb.
            int thumb = Math.max(8, Math.round(track * visible / (float) count));
            DrawUtil.roundedRect(context, x + width - 3,
                    y + 6 + Math.round((track - thumb) * Math.clamp(offset / maximum, 0f, 1f)),
                    1, thumb, 1, ColorUtil.withAlpha(config.theme.primary, 100));
        }
    }

    /**
     * A zero panelHeight makes the next frame snap to its size.
     */
    @Override
    public void reset() { rows.clear(); signature = Long.MIN_VALUE; offset = 0f; panelHeight = 0f; scroll.reset(); }
}
