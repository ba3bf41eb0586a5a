/*
 * Lists held items that are on cooldown beneath an attack-readiness bar, in a movable panel. tick
 * rebuilds a snapshot every tick by scanning hotbar slots 0 to 8 and then the offhand. It keeps
 * stacks whose method_7905 value is above zero, keyed by method_62836, so stacks sharing a key
 * appear once and the first slot scanned wins. renderHud reads only that snapshot, recomputing
 * each row's progress with the frame's tick delta. It caps the rows to what fits on screen.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class CooldownsVisual implements VisualModule
{
    /**
     * The LinkedHashMap removes duplicate keys while keeping slot scan order.
     */
    private final Map<class_2960, class_1799> stacks = new LinkedHashMap<>();
    /**
     * A positional copy of the map's values, so renderHud can index rows by i.
     */
    private final List<class_1799> cooldownItems = new ArrayList<>();

    @Override public VisualFeature feature() { return VisualFeature.COOLDOWNS; }

    @Override public void tick(class_310 client, BubblesConfig config)
    {
        stacks.clear();
        class_1661 inventory = client.field_1724.method_31548();
        for (int i = 0; i < 9; i++)
        {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_7960()) continue;
            // A zero value means no cooldown, so the stack is skipped.
            if (client.field_1724.method_7357().method_7905(stack, 0f) <= 0f) continue;
            stacks.putIfAbsent(client.field_1724.method_7357().method_62836(stack), stack);
        }
        class_1799 off = client.field_1724.method_6079();
        if (!off.method_7960() && client.field_1724.method_7357().method_7905(off, 0f) > 0f)
            stacks.putIfAbsent(client.field_1724.method_7357().method_62836(off), off);
        cooldownItems.clear();
        cooldownItems.addAll(stacks.values());
    }

    @Override public void renderHud(class_332 context, class_9779 counter, class_310 client, BubblesConfig config)
    {
        float tickDelta = counter.method_60637(false);
        float attack = client.field_1724.method_7261(tickDelta);
        // The panel is hidden only when no item is cooling down and the attack value is at least
        // 0.98.
        if (cooldownItems.isEmpty() && attack >= 0.98f) return;
        int width = 124;
        // Rows that fit are (screen height - 32) / 22, e.g. 240 gives 9. Math.max keeps this at 0
        // on screens under 32 px, where the division would be negative.
        int visible = Math.min(cooldownItems.size(), Math.max(0, (context.method_51443() - 32) / 22));
        int rows = visible + 1;
        // One extra row holds the attack bar, e.g. 2 items give 3 rows and a height of 3 * 22 + 10
        // = 76.
        int height = rows * 22 + 10;
        int x = DrawUtil.scaledX(context, config.cooldowns.x, width, 8);
        int y = DrawUtil.scaledY(context, config.cooldowns.y, height, 8);
        DrawUtil.panel(context, x, y, width, height, config.theme);
        int attackColor = attack >= 0.98f ? config.theme.good : config.theme.warning;
        DrawUtil.text(context, BubblesText.text(config, "Attack", "Удар"), x + 6, y + 7, config.theme.text);
        DrawUtil.bar(context, x + 58, y + 8, width - 66, 5, attack, ColorUtil.withAlpha(config.theme.panelStrong, 190), attackColor);
        for (int i = 0; i < visible; i++)
        {
            class_1799 stack = cooldownItems.get(i);
            float progress = client.field_1724.method_7357().method_7905(stack, tickDelta);
            int rowY = y + 27 + i * 22;
            context.method_51427(stack, x + 6, rowY - 5);
            context.method_51431(client.field_1772, stack, x + 6, rowY - 5);
            DrawUtil.text(context, DrawUtil.ellipsize(stack.method_7964().getString(), width - 36), x + 28, rowY, config.theme.mutedText);
            // The bar fills with 1 - progress, so it is drawn as the inverse of the method_7905
            // value.
            DrawUtil.bar(context, x + 28, rowY + 10, width - 36, 4, 1f - progress, ColorUtil.withAlpha(config.theme.panelStrong, 190), config.theme.primary);
        }
    }

    @Override public void reset() { stacks.clear(); cooldownItems.clear(); }
}
