/*
 * Redraws the hotbar on every HUD frame from the client's own player. It draws the glass bar and
 * border at HotbarLayout's position, then the nine hotbar stacks through DrawUtil.itemSlot with
 * the selected index highlighted, and finally the offhand box. All colours come from config.theme,
 * with fixed alphas of 150 for the fill and 90 for the border.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.render.HotbarLayout;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Glass hotbar in the vanilla hotbar's place: nine slots with the selected one highlighted, and
 * the offhand slot to the left while it holds something. It has no saved position.
 */
public class CustomHotbarVisual implements VisualModule {
    @Override
    public VisualFeature feature() {
        return VisualFeature.CUSTOM_HOTBAR;
    }

    @Override
    public void renderHud(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
        class_1661 inventory = client.field_1724.method_31548();
        int x = HotbarLayout.x(context.method_51421());
        int y = HotbarLayout.y(context.method_51443());
        // The radius-8 fill and border share the same rectangle, so the border traces the fill's
        // edge.
        DrawUtil.roundedRect(context, x, y, HotbarLayout.WIDTH, HotbarLayout.HEIGHT, 8, ColorUtil.withAlpha(config.theme.glass, 150));
        DrawUtil.roundedBorder(context, x, y, HotbarLayout.WIDTH, HotbarLayout.HEIGHT, 8, ColorUtil.withAlpha(config.theme.primary, 90));
        // Compared with 0 to 8 below; any other value highlights no slot.
        int selected = inventory.method_67532();
        // The nine 20 px slots span 8 × 22 + 20 = 196 px, leaving 4 px on each side of the 204 px
        // bar and 1 px above and below.
        for (int i = 0; i < 9; i++) {
            // Slot i starts at x + 4 + i × SLOT_STEP; with the 22 px step from the comment above,
            // slot 8 spans x + 180 to x + 200.
            DrawUtil.itemSlot(context, inventory.method_5438(i), x + 4 + i * HotbarLayout.SLOT_STEP, y + 1, config.theme, i == selected);
        }
        class_1799 offhand = client.field_1724.method_6079();
        // Like vanilla, the offhand slot only shows while it holds an item, 6 px left of the bar.
        if (!offhand.method_7960()) {
            // The box is HEIGHT wide and HEIGHT tall, a square, drawn with the same glass fill as
            // the bar.
            DrawUtil.roundedRect(context, x - 28, y, HotbarLayout.HEIGHT, HotbarLayout.HEIGHT, 8, ColorUtil.withAlpha(config.theme.glass, 150));
            // The 1 px inset matches the y + 1 of the main slots, so the offhand item lines up
            // with them.
            DrawUtil.itemSlot(context, offhand, x - 27, y + 1, config.theme, false);
        }
    }
}
