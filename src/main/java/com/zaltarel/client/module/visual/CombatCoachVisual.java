/*
 * Tracks one target and draws a small panel just below screen centre. The panel shows a ready or
 * recharge label, the distance to the target, a bar filled from the player's method_7261 value,
 * and a warning when the held stack is worn. onAttack and tick both set the target and an expiry
 * time on AnimationClock: an attack holds it for 3.5 s, a crosshair target for 1.5 s. tick drops
 * the target once method_31481 is true, method_5805 is false, its method_73183 is not the client's
 * field_1687, or the expiry has passed. renderHud draws only while a target remains.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.util.EntityUtil;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class CombatCoachVisual implements VisualModule
{
    private class_1309 target;
    /**
     * AnimationClock time in milliseconds after which tick drops the target.
     */
    private long until;

    @Override public VisualFeature feature()
    {
        return VisualFeature.COMBAT_COACH;
    }

    @Override public void onAttack(class_310 client, class_1657 player, class_1268 hand, class_1309 attacked, BubblesConfig config)
    {
        target = attacked;
        until = AnimationClock.millis() + 3500;
    }

    @Override public void tick(class_310 client, BubblesConfig config)
    {
        class_1309 living = EntityUtil.crosshairLivingTarget(client);
        // The local player is skipped so it never becomes its own target. Each tick with a
        // crosshair target resets the expiry to now + 1500, which can cut short the 3500 ms window
        // a recent attack just set.
        if (living != null && living != client.field_1724)
        {
            target = living;
            until = AnimationClock.millis() + 1500;
        }
        if (target != null && (target.method_31481() || !target.method_5805() || target.method_73183() != client.field_1687 || AnimationClock.millis() > until))
            target = null;
    }

    @Override public void renderHud(class_332 context, class_9779 counter, class_310 client, BubblesConfig config)
    {
        // Nothing is drawn while client.field_1755 is set, even if a target is still tracked.
        if (target == null || client.field_1724 == null || client.field_1755 != null) return;
        float cd = client.field_1724.method_7261(0f);
        int width = 144;
        // Centres the 144-px panel, e.g. on a 480-px-wide screen x = 240 - 72 = 168, and places it
        // 46 px below the vertical centre.
        int x = context.method_51421() / 2 - width / 2;
        int y = context.method_51443() / 2 + 46;
        DrawUtil.roundedRect(context, x, y, width, 32, 9, ColorUtil.multiplyAlpha(config.theme.panelStrong, 0.88f));
        // The same 0.99 threshold picks both the colour and the label, so they always agree.
        int status = cd >= 0.99f ? config.theme.good : config.theme.mutedText;
        String action = cd >= 0.99f ? BubblesText.text(config, "Ready", "Удар готов") : BubblesText.text(config, "Recharge", "Восстановление");
        DrawUtil.text(context, action, x + 9, y + 6, status);
        DrawUtil.rightText(context, DrawUtil.compact(client.field_1724.method_5739(target)) + " m", x + width - 9, y + 6, config.theme.text);
        DrawUtil.bar(context, x + 9, y + 21, width - 18, 3, cd, ColorUtil.withAlpha(config.theme.mutedText, 45), status);
        class_1799 held = client.field_1724.method_6047();
        // Remaining durability is method_7936 - method_7919, e.g. max 250 and damage 230 leaves
        // 20, below 10% (25), so low is true. The warning is drawn at y + 38, below the 32-px
        // panel.
        boolean low = held.method_7963() && held.method_7936() - held.method_7919() < held.method_7936() * 0.10d;
        if (low) DrawUtil.text(context, BubblesText.text(config, "Low durability", "Мало прочности"), x + 9, y + 38, config.theme.warning);
    }

    @Override public void reset()
    {
        target = null;
        until = 0;
    }
}
