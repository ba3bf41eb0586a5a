/*
 * Draws a pulsing vignette in the theme's danger colour while the player's health is at or below
 * the configured threshold, and makes it stronger as health falls.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.UiPrimitives;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class LowHealthPulseVisual implements VisualModule {
    @Override
    public VisualFeature feature() {
        return VisualFeature.LOW_HEALTH_PULSE;
    }

    @Override
    public void renderHud(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
        float health = client.field_1724.method_6032();
        if (health > config.effects.lowHealthThreshold) {
            return;
        }
        // Share of the threshold already lost: threshold 6 and health 3 give 0.5; a threshold
        // below 1 is divided as 1.
        float danger = 1f - (health / Math.max(1f, config.effects.lowHealthThreshold));
        // Sine wave mapped to 0..1 that repeats about every 1037 ms (2 pi * 165).
        float pulse = (float) ((Math.sin(AnimationClock.millis() / 165.0) + 1.0) * 0.5);
        // Alpha swings between 28 and 70 scaled by danger, so half danger gives 14 to 35.
        int alpha = Math.round((28 + pulse * 42f) * danger);
        int color = ColorUtil.withAlpha(config.theme.danger, alpha);
        UiPrimitives.vignette(context, color);
    }
}
