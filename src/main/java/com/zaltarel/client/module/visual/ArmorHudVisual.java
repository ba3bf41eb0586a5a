/*
 * Draws a fixed 104 by 32 HUD panel holding four item slots, one for each ARMOR entry, with a
 * durability strip under each slot. The panel uses the configured position when a coordinate is
 * non-negative. Otherwise it is centred horizontally and sits 64 pixels above the bottom edge.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.DrawUtil;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class ArmorHudVisual implements VisualModule {
    private static final class_1304[] ARMOR = {
            class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166
    };

    @Override
    public VisualFeature feature() {
        return VisualFeature.ARMOR_HUD;
    }

    @Override
    public void renderHud(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
        int width = 104;
        int height = 32;
        // A negative configured x means automatic placement: on a 400-wide screen this gives 400 /
        // 2 - 52 = 148.
        int x = config.armorHud.x >= 0 ? config.armorHud.x : context.method_51421() / 2 - width / 2;
        int y = config.armorHud.y >= 0 ? config.armorHud.y : context.method_51443() - 64;
        DrawUtil.panel(context, x, y, width, height, config.theme);
        for (int i = 0; i < ARMOR.length; i++) {
            // Nothing in this method checks client.field_1724, so it must be non-null whenever
            // renderHud runs.
            class_1799 stack = client.field_1724.method_6118(ARMOR[i]);
            // Slots sit 24 pixels apart starting 5 in, so the fourth starts at x + 77 and stays
            // inside the 104-pixel width.
            int slotX = x + 5 + i * 24;
            DrawUtil.itemSlot(context, stack, slotX, y + 4, config.theme, false);
            DrawUtil.durability(context, stack, slotX + 2, y + 25, 16, config.theme);
        }
    }
}
