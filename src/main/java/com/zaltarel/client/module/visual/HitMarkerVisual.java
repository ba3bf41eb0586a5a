/*
 * Draws a fading crosshair hit marker for a set number of ticks after each confirmed hit.
 * onConfirmedHit restarts the countdown, tick lowers it, and renderHud turns the remaining
 * fraction into alpha and stroke spread. reset hides it at once.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.ColorUtil;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class HitMarkerVisual implements VisualModule {
    private int ticksLeft;

    /** Remaining marker lifetime in ticks. */
    public int remainingTicks() {
        return ticksLeft;
    }

    /**
     * Starts at 1 so that the division in renderHud can never be by zero.
     */
    private int totalTicks = 1;

    @Override
    public VisualFeature feature() {
        return VisualFeature.HIT_MARKER;
    }

    @Override
    public void tick(class_310 client, BubblesConfig config) {
        // The marker counts down and disappears on its own.
        if (ticksLeft > 0) ticksLeft--;
    }

    @Override
    public void onConfirmedHit(class_310 client, class_1309 target, BubblesConfig config) {
        // A lifetime of zero or less in the config becomes 1 tick.
        totalTicks = Math.max(1, config.effects.hitMarkerLifetimeTicks);
        ticksLeft = totalTicks;
    }

    @Override
    public void renderHud(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
        if (ticksLeft <= 0) return;
        // Subtracting the partial tick makes the fade smooth between ticks. With lifetime 10, 5
        // ticks left and no partial tick, life is 0.5.
        float life = Math.max(0F, ticksLeft - tickCounter.method_60637(false)) / totalTicks;
        // The alpha tops out at 230. For life 0.5 it is 115.
        int alpha = Math.round(230F * ColorUtil.clamp01(life));
        int color = ColorUtil.withAlpha(config.theme.accent, alpha);
        int centerX = context.method_51421() / 2;
        int centerY = context.method_51443() / 2;
        // The strokes drift outward as the marker fades, from a gap of 6 at full life to 10 at the
        // end. For life 0.5 the gap is 8.
        int gap = 6 + Math.round((1F - life) * 4F);
        int length = 8;
        int thickness = 2;
        // Four corner strokes around the crosshair.
        context.method_25294(centerX - gap - length, centerY - gap - thickness, centerX - gap, centerY - gap, color);
        context.method_25294(centerX + gap, centerY - gap - thickness, centerX + gap + length, centerY - gap, color);
        context.method_25294(centerX - gap - length, centerY + gap, centerX - gap, centerY + gap + thickness, color);
        context.method_25294(centerX + gap, centerY + gap, centerX + gap + length, centerY + gap + thickness, color);
    }

    @Override
    public void reset() {
        ticksLeft = 0;
    }
}
