/*
 * Shows left and right click rates from ClickTracker in a small movable panel. It keeps no state
 * of its own and reads both rates each frame.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.util.ClickTracker;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class CpsCounterVisual implements VisualModule
{
    @Override public VisualFeature feature() { return VisualFeature.CPS_COUNTER; }

    @Override public void renderHud(class_332 context, class_9779 counter, class_310 client, BubblesConfig config)
    {
        int left = ClickTracker.leftCps();
        int right = ClickTracker.rightCps();
        int width = 92;
        int height = 34;
        int x = DrawUtil.scaledX(context, config.cpsCounter.x, width, 8);
        int y = DrawUtil.scaledY(context, config.cpsCounter.y, height, 8);
        DrawUtil.panel(context, x, y, width, height, config.theme);
        DrawUtil.text(context, "CPS", x + 9, y + 8, config.theme.mutedText);
        // The top row pairs the "CPS" label with the left count marked " L". The second row pairs
        // an "R" label with the right count.
        DrawUtil.rightText(context, left + " L", x + width - 9, y + 8, config.theme.text);
        DrawUtil.text(context, "R", x + 9, y + 21, ColorUtil.withAlpha(config.theme.secondary, 235));
        DrawUtil.rightText(context, String.valueOf(right), x + width - 9, y + 21, config.theme.text);
    }

    /**
     * ClickTracker is called statically, so this acts on its shared counters rather than on
     * anything held by this instance.
     */
    @Override public void reset() { ClickTracker.reset(); }
}
