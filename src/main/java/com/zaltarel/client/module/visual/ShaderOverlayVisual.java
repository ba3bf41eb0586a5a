/*
 * Paints a full-screen layer behind the HUD made of four parts, each switched by config.shader: a
 * colour tint, horizon glow bands, a vignette and animated film grain. They are drawn in that
 * order, so the grain lies over the others. The grain texture is built once and shared through
 * static fields.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.LinearTexture;
import com.zaltarel.client.render.UiPrimitives;

import java.util.Random;

import net.minecraft.class_1011;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class ShaderOverlayVisual implements VisualModule {
    @Override
    public VisualFeature feature() {
        return VisualFeature.SHADER_OVERLAY;
    }

    @Override
    public void renderHudBackground(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
        int width = context.method_51421();
        int height = context.method_51443();
        int strength = config.shader.strength;
        if (strength <= 0 || width <= 0 || height <= 0) return;

        // Strength 100 gives alpha 34; strengths below 3 give 0 and skip the fill.
        int tintAlpha = strength * 34 / 100;
        if (tintAlpha > 0) context.method_25294(0, 0, width, height, ColorUtil.withAlpha(config.shader.tintColor, tintAlpha));
        if (config.shader.horizonGlow && config.shader.bloom > 0) renderHorizonGlow(context, width, height, config);
        if (config.shader.vignette > 0) renderVignette(context, width, height, config.shader.vignette);
        if (config.shader.filmGrain) renderFilmGrain(context, width, height, strength);
    }

    private static void renderHorizonGlow(class_332 context, int width, int height, BubblesConfig config) {
        // The glow centres at 62% of the screen height.
        int centerY = Math.round(height * 0.62f);
        // Bloom 100 gives a peak alpha of 22.
        int bloomAlpha = config.shader.bloom * 22 / 100;
        // Twelve stacked bands with t running from 0 to 1 grow from half-height 3 to 37 px. Their
        // colour shifts from primary to secondary and their alpha drops to zero, so the wide outer
        // bands add little.
        for (int i = 0; i < 12; i++) {
            float t = i / 11.0f;
            int half = Math.round(3.0f + t * 34.0f);
            int color = ColorUtil.withAlpha(ColorUtil.lerp(config.theme.primary, config.theme.secondary, t), Math.round(bloomAlpha * (1.0f - t)));
            // The gradient ends are the band colour and a zero-alpha copy of it.
            context.method_25296(0, centerY - half, width, centerY + half, color, ColorUtil.withAlpha(color, 0));
        }
    }

    private static void renderVignette(class_332 context, int width, int height, int maxAlpha) {
        // Opaque black has its alpha replaced by the configured vignette amount.
        UiPrimitives.vignette(context, ColorUtil.withAlpha(0xFF000000, maxAlpha));
    }

    private static final class_2960 GRAIN = ZaltaRelClient.id("film_grain");
    /**
     * Static, so the texture is registered once however many instances exist; nothing here sets it
     * back to false.
     */
    private static boolean grainReady;

    private static void renderFilmGrain(class_332 context, int width, int height, int strength) {
        // Build the four-frame noise strip once and cache it as a texture
        if (!grainReady) {
            // 1024 by 256 holds four 256 by 256 frames side by side.
            class_1011 noise = new class_1011(1024, 256, true);
            // A fixed seed produces the same noise on every run.
            Random random = new Random(12237598L);
            for (int y = 0; y < 256; y++) for (int x = 0; x < 1024; x++) {
                int alpha = random.nextInt(256);
                // Each pixel gets a random alpha and is either white or black.
                noise.method_61941(x, y, alpha << 24 | (random.nextBoolean() ? 0xFFFFFF : 0));
            }
            class_310.method_1551().method_1531().method_4616(GRAIN, new LinearTexture(() -> "Bubbles cached grain", noise));
            grainReady = true;
        }
        // The frame advances every 90 ms and cycles through 0 to 3.
        int frame = (int) ((AnimationClock.millis() / 90L) % 4);
        // The u offset frame * 256 picks one frame; strength 80 gives an overall alpha of 5 + 10 =
        // 15.
        context.method_25293(class_10799.field_56883, GRAIN, 0, 0, frame * 256.0f, 0.0f, width, height, 256, 256, 1024, 256, ColorUtil.withAlpha(0xFFFFFFFF, 5 + strength / 8));
    }

}
