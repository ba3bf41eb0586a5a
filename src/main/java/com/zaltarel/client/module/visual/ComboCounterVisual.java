/*
 * Counts confirmed hits as a combo and draws it in a movable panel, with a bar for the time left
 * before the combo lapses. Each confirmed hit raises the count (capped at 9999) and restarts a
 * 45-tick timeout. tick counts that down and zeroes the combo once it has run out. count exposes
 * the current value to other code.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class ComboCounterVisual implements VisualModule
{
    private int combo;
    private int timeout;

    public int count()
    {
        return combo;
    }

    @Override public VisualFeature feature()
    {
        return VisualFeature.COMBO_COUNTER;
    }

    @Override public void tick(class_310 client, BubblesConfig config)
    {
        // After a hit, timeout falls from 45 to 0 over 45 ticks. Only the next tick without a hit
        // clears combo, so a combo lives 46 ticks after its last hit.
        if (timeout > 0) timeout--;
        else combo = 0;
    }

    @Override public void onConfirmedHit(class_310 client, class_1309 target, BubblesConfig config)
    {
        // The count stops at 9999 and further hits only refresh the timeout.
        combo = Math.min(combo + 1, 9999);
        timeout = 45;
    }

    @Override public void renderHud(class_332 context, class_9779 counter, class_310 client, BubblesConfig config)
    {
        // A zero combo hides the panel entirely.
        if (combo <= 0) return;
        int width = 112;
        int height = 32;
        int x = DrawUtil.scaledX(context, config.comboCounter.x, width, 8);
        int y = DrawUtil.scaledY(context, config.comboCounter.y, height, 8);
        DrawUtil.panel(context, x, y, width, height, config.theme);
        String label = BubblesText.text(config, "Combo", "Комбо");
        DrawUtil.text(context, label, x + 7, y + 6, config.theme.mutedText);
        String value = "x" + combo;
        DrawUtil.rightText(context, value, x + width - 8, y + 6, config.theme.accent);
        // Fill is timeout / 45f: 1 right after a hit, 0 at expiry, e.g. timeout 9 gives 0.2.
        DrawUtil.bar(context, x + 7, y + 22, width - 14, 4, timeout / 45f, ColorUtil.withAlpha(config.theme.panelStrong, 180), config.theme.primary);
    }

    @Override public void reset()
    {
        combo = 0;
        timeout = 0;
    }
}
