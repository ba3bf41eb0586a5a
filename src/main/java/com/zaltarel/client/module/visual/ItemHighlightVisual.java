/*
 * Marks dropped item entities in the world with a pulsing outline box, an optional glowing
 * billboard and an optional name label. renderWorld narrows nearby entities to visible, non-empty
 * item entities within range and hands each one to renderItem until the item budget is spent. Both
 * the distance and the item count are taken through VisualBudget.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.VisualBudget;
import com.zaltarel.client.render.WorldRenderUtil;
import com.zaltarel.client.util.EntityUtil;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;

public class ItemHighlightVisual implements VisualModule {
    @Override public VisualFeature feature() { return VisualFeature.ITEM_HIGHLIGHT; }

    @Override public void renderWorld(WorldRenderContext context, class_310 client, BubblesConfig config, float tickDelta) {
        if (client.field_1724 == null || client.field_1687 == null) return;
        // Range is the smaller of the general tracking distance and the item-specific limit, then
        // passed through VisualBudget.
        int range = VisualBudget.distance(config, Math.min(config.general.maxTrackedDistance, config.itemHighlightOptions.maxDistance));
        // Squared so it can be compared with squared distance without a square root; e.g. range 24
        // gives 576.
        double limit = (double) range * range;
        int drawn = 0, maxItems = VisualBudget.entities(config, config.itemHighlightOptions.maxItems);
        for (class_1297 entity : EntityUtil.nearbyEntities(client, range)) {
            if (!(entity instanceof class_1542 item) || item.method_6983().method_7960() || !VisualBudget.visible(item) || client.field_1724.method_5858(item) > limit) continue;
            renderItem(context, item, config, tickDelta);
            // Ends the whole pass once maxItems have been drawn, so further nearby items are
            // skipped for that frame.
            if (++drawn >= maxItems) return;
        }
    }

    private static void renderItem(WorldRenderContext context, class_1542 item, BubblesConfig config, float tickDelta) {
        class_1799 stack = item.method_6983();
        // A stack counts as rare when method_7958 holds or it has 16 or more items, which switches
        // to rareColor.
        boolean rare = stack.method_7958() || stack.method_7947() >= 16;
        int base = rare ? config.itemHighlightOptions.rareColor : config.itemHighlightOptions.color;
        // Pulse swings between 0 and 1 on a sine of milliseconds over 420, a period of about 2.64
        // seconds; adding entity id times 37 ms offsets each item so neighbours do not pulse in
        // step.
        float pulse = (float) ((Math.sin((AnimationClock.millis() + item.method_5628() * 37L) / 420.0) + 1.0) * 0.5);
        // Blends at most 24 percent toward the theme's secondary colour at the pulse peak, then
        // puts back the base alpha so the pulse never changes transparency.
        int color = ColorUtil.withAlpha(ColorUtil.lerp(base, config.theme.secondary, pulse * 0.24f), ColorUtil.alpha(base));
        class_243 previous = item.method_30950(1.0f);
        class_243 current = item.method_30950(tickDelta);
        // The box is moved by the gap between the interpolated position and the position at
        // partial tick 1.0 so it tracks smooth motion between ticks, then grown by 0.10
        // horizontally and 0.08 vertically.
        class_238 box = item.method_5829().method_997(current.method_1020(previous)).method_1009(0.10, 0.08, 0.10);
        if (config.itemHighlightOptions.glow) {
            class_243 glow = item.method_30950(tickDelta).method_1031(0, item.method_17682() * 0.54, 0);
            WorldRenderUtil.billboardTexture(context, ZaltaRelClient.id("textures/world/soft_orb.png"), glow, 0.58f, 0.42f, ColorUtil.withAlpha(color, 58));
        }
        // The wide translucent black box is drawn first so the thinner coloured outline drawn next
        // sits on top of it as a shadow.
        WorldRenderUtil.box(context, box.field_1323, box.field_1322, box.field_1321, box.field_1320, box.field_1325, box.field_1324, ColorUtil.argb(58, 0, 0, 0), 3.4f);
        WorldRenderUtil.box(context, box.field_1323, box.field_1322, box.field_1321, box.field_1320, box.field_1325, box.field_1324, color, 1.25f);
        if (config.itemHighlightOptions.showNames) {
            String label = stack.method_7964().getString();
            // A count suffix is added only when counts are enabled and the stack holds more than
            // one item, e.g. " x12".
            if (config.itemHighlightOptions.showCounts && stack.method_7947() > 1) label += " x" + stack.method_7947();
            WorldRenderUtil.label(context, item.method_30950(tickDelta).method_1031(0, 0.52, 0), label, ColorUtil.withAlpha(color, 245), 0.017f, true);
        }
    }
}
