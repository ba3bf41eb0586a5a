/*
 * Checks the crosshair hit in client.field_1765 and, when it is a block or entity allowed by the
 * options and within maxDistance, draws a small pill with the distance. The distance runs from
 * method_33571 to the hit point, and the pill is tinted by target kind and recorded with
 * ChatHudEditor before drawing.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.ChatHudEditor;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;

import java.util.Locale;

import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/** Crosshair distance readout for the current block or entity target. */
public class ReachIndicatorVisual implements VisualModule {

    @Override
    public VisualFeature feature() {
        return VisualFeature.REACH_INDICATOR;
    }

    @Override
    public void renderHud(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
        // Nothing is drawn without a player or hit result, or while client.field_1690.field_1842
        // is set.
        if (client.field_1724 == null || client.field_1765 == null || client.field_1690.field_1842) return;

        class_239.class_240 type = client.field_1765.method_17783();
        if (type == class_239.class_240.field_1333) return;
        if (type == class_239.class_240.field_1332 && !config.reachIndicatorOptions.showBlocks) return;
        if (type == class_239.class_240.field_1331 && !config.reachIndicatorOptions.showEntities) return;

        // Straight-line distance via method_1022; anything beyond maxDistance is skipped.
        double distance = client.field_1724.method_33571().method_1022(client.field_1765.method_17784());
        if (distance > config.reachIndicatorOptions.maxDistance) return;

        // Locale.ROOT keeps the decimal separator a dot in every locale, and the value shows two
        // decimals.
        String label = String.format(Locale.ROOT, "%s %.2fm",
                type == class_239.class_240.field_1331 ? "ENTITY" : "BLOCK", distance);
        // Width adds 8 per character of the compact distance text to a base of 72 and never goes
        // under 86, e.g. a 4-character string gives 104.
        int width = Math.max(86, DrawUtil.compact((float) distance).length() * 8 + 72);
        int height = 20;
        int x = config.reachIndicator.x >= 0
                ? config.reachIndicator.x
                : context.method_51421() / 2 - width / 2;
        // The default sits 22 pixels below screen center; unlike the other panels, the position is
        // not clamped to the screen.
        int y = config.reachIndicator.y >= 0
                ? config.reachIndicator.y
                : context.method_51443() / 2 + 22;
        int color = type == class_239.class_240.field_1331
                ? config.reachIndicatorOptions.entityColor
                : config.reachIndicatorOptions.blockColor;
        ChatHudEditor.record(context, x, y, width, height);

        DrawUtil.roundedRect(context, x + 2, y + 3, width, height, 8,
                ColorUtil.withAlpha(0xFF000000, 50));
        DrawUtil.roundedRect(context, x, y, width, height, 8,
                ColorUtil.withAlpha(config.theme.panelStrong, 168));
        DrawUtil.roundedBorder(context, x, y, width, height, 8,
                ColorUtil.withAlpha(color, 150));
        DrawUtil.filledCircle(context, x + 11, y + 10, 4,
                ColorUtil.withAlpha(color, 220));
        // Text center is shifted 6 pixels right to clear the colored dot on the left.
        DrawUtil.centeredText(context, label, x + width / 2 + 6, y + 6, config.theme.text);
    }
}
