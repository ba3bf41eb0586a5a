/*
 * Shows position, facing and world name in a movable three-line panel. tick rebuilds the three
 * strings every second tick and caches a panel width that fits the widest one. renderHud draws
 * only those cached strings, so between refreshes it shows values up to a tick old.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.gui.UiFont;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.util.EntityUtil;

import java.util.Locale;

import net.minecraft.class_2350;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class CoordinatesVisual implements VisualModule
{
    private String xyz = "", face = "", dim = "";
    private int ticks, cachedWidth = 128;
    @Override public VisualFeature feature() { return VisualFeature.COORDINATES; }
    @Override public void tick(class_310 client, BubblesConfig config)
    {
        // Refreshes on even counts 0, 2, 4 and so on. Because reset sets ticks to 0, the first
        // tick after a reset refreshes at once.
        if (ticks++ % 2 != 0) return;
        class_2350 facing = client.field_1724.method_5735();
        // Locale.ROOT keeps '.' as the decimal separator whatever the system locale, e.g. 12.345
        // becomes "12.3".
        xyz = String.format(Locale.ROOT, "XYZ %.1f / %.1f / %.1f", client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321());
        face = BubblesText.text(config, "Facing ", "Курс ") + facing.method_15434().toUpperCase(Locale.ROOT);
        dim = BubblesText.text(config, "World ", "Мир ") + EntityUtil.dimensionName(client);
        // The +14 matches the 7-px padding on each side used in renderHud. The clamp holds the
        // width to 128 to 260, e.g. widest text 90 gives 104, which becomes 128, and 300 becomes
        // 260.
        cachedWidth = Math.clamp(Math.max(UiFont.width(xyz), Math.max(UiFont.width(face), UiFont.width(dim))) + 14, 128, 260);
    }

    @Override public void renderHud(class_332 context, class_9779 counter, class_310 client, BubblesConfig config)
    {
        // On a screen narrower than the cached width the panel shrinks, and ellipsize trims each
        // line to width - 14.
        int width = Math.min(cachedWidth, context.method_51421());
        int height = 43;
        int x = DrawUtil.scaledX(context, config.coordinates.x, width, 8);
        int y = DrawUtil.scaledY(context, config.coordinates.y, height, 8);
        DrawUtil.panel(context, x, y, width, height, config.theme);
        DrawUtil.text(context, DrawUtil.ellipsize(xyz, width - 14), x + 7, y + 6, config.theme.text);
        DrawUtil.text(context, DrawUtil.ellipsize(face, width - 14), x + 7, y + 18, config.theme.mutedText);
        DrawUtil.text(context, DrawUtil.ellipsize(dim, width - 14), x + 7, y + 30, config.theme.accent);
    }

    @Override public void reset() { ticks = 0; xyz = face = dim = ""; cachedWidth = 128; }
}
