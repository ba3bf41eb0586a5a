/*
 * Draws a 172x72 HUD panel showing inventory slots 9 to 35 as a 3-by-9 grid of item icons. The
 * panel is placed from the configured inventoryHud coordinates through DrawUtil scaling. Each cell
 * is filled with the strong panel colour, and only non-empty stacks get their item and overlay
 * drawn one pixel inside the cell.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.DrawUtil;

import net.minecraft.class_1661;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class InventoryHudVisual implements VisualModule {
    @Override public VisualFeature feature() { return VisualFeature.INVENTORY_HUD; }

    @Override public void renderHud(class_332 context, class_9779 counter, class_310 client, BubblesConfig config) {
        class_1661 inv = client.field_1724.method_31548();
        int w = 172, h = 72;
        int x = DrawUtil.scaledX(context, config.inventoryHud.x, w, 8), y = DrawUtil.scaledY(context, config.inventoryHud.y, h, 8);
        DrawUtil.panel(context, x, y, w, h, config.theme);
        DrawUtil.text(context, "Inventory", x + 6, y + 5, config.theme.text);
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) {
            // Row and column map to slots 9 to 35 in 18-pixel steps, leaving a one-pixel gap after
            // each 17-pixel cell; e.g. row 1, col 2 gives slot 20 at x+41, y+35, and the grid ends
            // at x+167, y+71 inside the panel.
            int slot = 9 + row * 9 + col, sx = x + 5 + col * 18, sy = y + 17 + row * 18;
            context.method_25294(sx, sy, sx + 17, sy + 17, config.theme.panelStrong);
            if (!inv.method_5438(slot).method_7960()) { context.method_51427(inv.method_5438(slot), sx + 1, sy + 1); context.method_51431(client.field_1772, inv.method_5438(slot), sx + 1, sy + 1); }
        }
    }
}
