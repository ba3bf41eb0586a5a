/*
 * Paints a 128-pixel bubble logo pixel by pixel on first request, registers it as a texture and
 * returns the same id afterwards. draw() scales it to a square of any size with a given opacity.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.ZaltaRelClient;

import net.minecraft.class_1011;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/** Procedural mod logo texture, generated once on first use. */
public final class BubbleBadge {

    private static final class_2960 ID = ZaltaRelClient.id("bubble_badge");
    private static boolean ready;

    private static double clamp(double value) {
        return Math.clamp(value, 0.0, 1.0);
    }

    public static class_2960 texture() {
        if (ready) {
            return ID;
        }
        final int size = 128;
        class_1011 image = new class_1011(size, size, true);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Signed coordinates in [-1, 1].
                double u = (x + 0.5) / (size / 2.0) - 1.0;
                double v = (y + 0.5) / (size / 2.0) - 1.0;
                // Radius and angle are measured from a centre shifted to (-0.12, 0.10).
                double light = Math.hypot(u + 0.12, v - 0.10);
                double angle = Math.atan2(v - 0.10, u + 0.12);
                // The rim is a ring within 0.047 of radius 0.64, and the body fills the area
                // inside it. The factors 90 and 40 set edge sharpness: the body reaches full
                // strength at radius 0.615.
                double rim = clamp((0.047 - Math.abs(light - 0.64)) * 90.0);
                double body = clamp((0.640 - light) * 40.0);
                // A Gaussian glint peaks near angle -2.2 rad and radius 0.51.
                double highlight = Math.exp(-Math.pow((angle + 2.2) / 0.34, 2.0))
                        * Math.exp(-Math.pow((light - 0.51) / 0.032, 2.0));
                double spark = clamp((0.215 - Math.hypot(u - 0.54, v + 0.55)) * 90.0);
                double outside = Math.exp(-Math.pow((light - 0.64) / 0.090, 2.0)) * 0.13;
                // Layers are combined by taking the strongest one rather than summing, so overlaps
                // never exceed 1.
                double opacity = Math.max(
                        Math.max(rim * 0.96, body * 0.10),
                        Math.max(highlight * 0.97, spark));
                opacity = Math.max(opacity, outside);

                int rainbow = ColorUtil.lerp(0xFFAAAEFF, 0xFF8EF1DF,
                        (float) (0.5 + 0.5 * Math.cos(angle - 0.80)));
                rainbow = ColorUtil.lerp(rainbow, 0xFFF3FCFF,
                        (float) Math.max(highlight, spark * 0.55));
                image.method_61941(x, y, ColorUtil.withAlpha(rainbow, (int) (clamp(opacity) * 255.0)));
            }
        }
        class_310.method_1551().method_1531().method_4616(ID,
                new LinearTexture(() -> "Bubbles badge", image));
        // ready is set only after registration, so a failure above retries on the next call.
        ready = true;
        return ID;
    }

    public static void draw(class_332 context, int x, int y, int size, float alpha) {
        context.method_25293(class_10799.field_56883, texture(), x, y, 0.0f, 0.0f,
                size, size, 128, 128, 128, 128, ColorUtil.withAlpha(-1, Math.round(255 * alpha)));
    }
}
