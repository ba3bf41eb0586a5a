/*
 * Sizes a panel from three quickPanelOptions toggles and fills it with up to three rows: hotbar
 * slots, equipment plus offhand, and summed item counts. renderHud works out width and height
 * first, places and clamps the panel, records its rectangle with ChatHudEditor, draws the frame
 * and title, then moves a y cursor down 24 pixels per drawn row. The static helpers only read the
 * player's inventory or equipment and draw.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.ChatHudEditor;
import com.zaltarel.client.gui.UiFont;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;

import net.minecraft.class_1304;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Compact panel with the hotbar, worn armor with offhand, and totem/pearl/gapple counts.
 */
public class QuickPanelVisual implements VisualModule {

    /**
     * Equipment slots drawn left to right in this order; renderArmor adds the offhand slot after
     * the last one.
     */
    private static final class_1304[] ARMOR = {
            class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166
    };

    @Override
    public VisualFeature feature() {
        return VisualFeature.QUICK_PANEL;
    }

    @Override
    public void renderHud(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
        if (client.field_1724 == null) return;

        // The gap is clamped to 0..8, so a hotbar row spans 9 * 20 + 8 * gap, e.g. 196 with gap 2.
        int gap = Math.max(0, Math.min(8, config.quickPanelOptions.itemGap));
        int hotbarWidth = 9 * 20 + 8 * gap;
        int armorWidth = 5 * 20 + 4 * gap + 8;
        // Width is the widest enabled row plus 14 padding, at least 224 when counts are shown and
        // never under 124; e.g. gap 2 with only the hotbar gives 210.
        int width = Math.max(
                config.quickPanelOptions.showHotbar ? hotbarWidth + 14 : 0,
                config.quickPanelOptions.showArmor ? armorWidth + 14 : 0
        );
        width = Math.max(width, config.quickPanelOptions.showCounts ? 224 : 0);
        width = Math.max(width, 124);
        int rows = (config.quickPanelOptions.showHotbar ? 1 : 0)
                + (config.quickPanelOptions.showArmor ? 1 : 0);
        // 29 covers the title area and padding, each slot row adds 24 and the counts row another
        // 24, so all three enabled give 101.
        int height = 29 + rows * 24 + (config.quickPanelOptions.showCounts ? 24 : 0);
        int x = config.quickPanel.x >= 0 ? config.quickPanel.x : context.method_51421() / 2 - width / 2;
        int y = config.quickPanel.y >= 0 ? config.quickPanel.y : context.method_51443() - height - 63;
        // Keeps a 4-pixel margin; on a screen too small for the panel the max wins and it sticks
        // to 4.
        x = Math.max(4, Math.min(context.method_51421() - width - 4, x));
        y = Math.max(4, Math.min(context.method_51443() - height - 4, y));
        // Records the final, clamped rectangle.
        ChatHudEditor.record(context, x, y, width, height);

        // Shadow drawn first, offset down and right, so the panel covers all but its edge.
        DrawUtil.roundedRect(context, x + 3, y + 4, width, height, 9,
                ColorUtil.withAlpha(0xFF000000, 62));
        DrawUtil.roundedRect(context, x, y, width, height, 9,
                ColorUtil.withAlpha(config.theme.panelStrong, config.quickPanelOptions.panelOpacity));
        DrawUtil.roundedBorder(context, x, y, width, height, 9,
                ColorUtil.withAlpha(config.theme.primary, 108));
        context.method_25296(x + 11, y + 1, x + width - 11, y + 2,
                ColorUtil.withAlpha(config.theme.secondary, 92),
                ColorUtil.withAlpha(config.theme.primary, 76));
        UiFont.shadow(context, "Quick Panel", x + 9, y + 6, config.theme.text);
        DrawUtil.roundedRect(context, x + width - 18, y + 7, 8, 8, 4,
                ColorUtil.pulse(config.theme.primary, config.theme.secondary, AnimationClock.millis(), 820f));

        int cy = y + 24;
        if (config.quickPanelOptions.showHotbar) {
            renderHotbar(context, client, config, x + 7, cy, gap);
            cy += 24;
        }
        if (config.quickPanelOptions.showArmor) {
            renderArmor(context, client, config, x + 7, cy, gap);
            cy += 24;
        }
        if (config.quickPanelOptions.showCounts) {
            renderCounts(context, client, config, x + 9, cy + 2, width - 18);
        }
    }

    private static void renderHotbar(class_332 context, class_310 client, BubblesConfig config, int x, int y, int gap) {
        class_1661 inventory = client.field_1724.method_31548();
        int selected = inventory.method_67532();
        // Only the slot at the selected index is highlighted.
        for (int i = 0; i < 9; i++) {
            DrawUtil.itemSlot(context, inventory.method_5438(i),
                    x + i * (20 + gap), y, config.theme, i == selected);
        }
    }

    private static void renderArmor(class_332 context, class_310 client, BubblesConfig config, int x, int y, int gap) {
        for (int i = 0; i < ARMOR.length; i++) {
            class_1799 stack = client.field_1724.method_6118(ARMOR[i]);
            int slotX = x + i * (20 + gap);
            DrawUtil.itemSlot(context, stack, slotX, y, config.theme, false);
            DrawUtil.durability(context, stack, slotX + 2, y + 19, 16, config.theme);
        }
        // The offhand follows the four equipment slots with an extra 8-pixel break, matching the
        // +8 in armorWidth, and is always drawn highlighted.
        DrawUtil.itemSlot(context, client.field_1724.method_6079(),
                x + 4 * (20 + gap) + 8, y, config.theme, true);
    }

    private static void renderCounts(class_332 context, class_310 client, BubblesConfig config, int x, int y, int width) {
        class_1661 inventory = client.field_1724.method_31548();
        String left = "Totem " + count(client, inventory, class_1802.field_8288);
        String mid = "Pearl " + count(client, inventory, class_1802.field_8634);
        // This count sums two items, class_1802.field_8463 and class_1802.field_8367.
        String right = "Gap " + (count(client, inventory, class_1802.field_8463)
                + count(client, inventory, class_1802.field_8367));
        int gap = 8;
        // Three pills share the width minus two 8-pixel gaps, each at least 44, and the last takes
        // the remainder; e.g. width 206 gives 63, 63 and 64.
        int pillW = Math.max(44, (width - gap * 2) / 3);
        pill(context, left, x, y, pillW, config);
        pill(context, mid, x + pillW + gap, y, pillW, config);
        pill(context, right, x + (pillW + gap) * 2, y, Math.max(44, width - (pillW + gap) * 2), config);
    }

    private static void pill(class_332 context, String label, int x, int y, int width, BubblesConfig config) {
        DrawUtil.roundedRect(context, x, y, width, 20, 8,
                ColorUtil.withAlpha(config.theme.glass, 122));
        DrawUtil.roundedBorder(context, x, y, width, 20, 8,
                ColorUtil.withAlpha(config.theme.primary, 74));
        // Leaves 6 pixels on each side and never trims to under 12.
        String trimmed = trim(label, Math.max(12, width - 12));
        UiFont.centered(context, trimmed, x + width / 2, y + 5, config.theme.text);
    }

    private static int count(class_310 client, class_1661 inventory,
                             class_1792 item) {
        int amount = 0;
        // Walks every slot method_5439 reports and adds the stack sizes of matching items; nothing
        // found gives 0.
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_31574(item)) amount += stack.method_7947();
        }
        return amount;
    }

    private static String trim(String value, int maxWidth) {
        return DrawUtil.ellipsize(value, maxWidth);
    }
}
