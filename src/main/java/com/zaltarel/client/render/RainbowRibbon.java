/*
 * Draws one or two textured rainbow arcs in the sky, rebuilding cached state only when its inputs
 * change. A 256×128 spectrum texture is regenerated when the seven palette colours or the softness
 * differ from the last call. The arc quads are rebuilt when a hash of angle, size, width, double
 * flag and distance changes. Every call then emits each cached quad with an alpha scaled by
 * visibility and opacity. All caches are static, so every caller shares one texture and one mesh.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_1011;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class RainbowRibbon {
    private static final class_2960 TEXTURE = ZaltaRelClient.id("rainbow_ribbon");
    /**
     * Null at first, so Arrays.equals fails and the first call always builds the texture.
     */
    private static int[] previousPalette;
    private static int previousSoftness = -1;
    /**
     * Objects.hash returns an int, which can never widen to Long.MIN_VALUE, so the first call
     * always builds the mesh.
     */
    private static long geometryKey = Long.MIN_VALUE;
    private static final List<Quad> mesh = new ArrayList<>();

    private RainbowRibbon() {
    }

    public static void render(WorldRenderContext ctx, BubblesConfig config, double distance, float visibility) {
        BubblesConfig.Sky sky = config.sky;
        // Returning before any texture or geometry work means fully faded frames cost nothing.
        if (visibility <= 0.001F) {
            return;
        }
        int[] colors = {
            sky.rainbowColor1, sky.rainbowColor2, sky.rainbowColor3, sky.rainbowColor4,
            sky.rainbowColor5, sky.rainbowColor6, sky.rainbowColor7
        };
        // A new array is built every call, so the palette is compared by contents rather than by
        // reference.
        if (previousSoftness != sky.rainbowSoftness || !Arrays.equals(previousPalette, colors)) {
            class_1011 image = new class_1011(256, 128, true);
            for (int y = 0; y < 128; y++) {
                for (int x = 0; x < 256; x++) {
                    float v = y / 127.0F;
                    float u = x / 255.0F;
                    // Rows with v from 0.08 to 0.92 span the seven colours, and rows outside that
                    // range take the end colours. At v = 0.5, (0.42 / 0.84) × 6 = 3 lands exactly
                    // on colours[3]. Capping i at 5 keeps i + 1 inside the array when spectrum
                    // reaches 6.
                    float spectrum = Math.clamp((v - 0.08F) / 0.84F, 0.0F, 1.0F) * 6.0F;
                    int i = Math.min(5, (int) spectrum);
                    int color = ColorUtil.lerp(colors[i], colors[i + 1], spectrum - i);
                    // Alpha ramps up from the top and bottom rows over a margin of 0.035 +
                    // softness × 0.0022. A softness of 10 gives 0.057.
                    float edge = AtmosphereMath.smoothstep(Math.min(v, 1.0F - v) / (0.035F + sky.rainbowSoftness * 0.0022F));
                    // Alpha is zero at both ends of the arc and full at its middle.
                    float fade = (float) Math.pow(Math.max(0.0, Math.sin(u * Math.PI)), 0.45);
                    color = ColorUtil.lerp(color, 0xFFFFFFFF, 0.10F);
                    image.method_61941(x, y, ColorUtil.withAlpha(color, Math.round(255.0F * edge * fade)));
                }
            }
            class_310.method_1551().method_1531().method_4616(TEXTURE, new LinearTexture(() -> "Bubbles spectrum", image));
            previousPalette = colors;
            previousSoftness = sky.rainbowSoftness;
        }
        // Distance is part of the key, so a change in distance also rebuilds the quads.
        long key = Objects.hash(sky.rainbowAngle, sky.rainbowSize, sky.rainbowWidth, sky.rainbowDouble, distance);
        if (key != geometryKey) {
            mesh.clear();
            geometryKey = key;
            double angle = Math.toRadians(sky.rainbowAngle);
            class_243 right = new class_243(Math.cos(angle), 0.0, Math.sin(angle));
            // The arc centre sits 0.78 × distance out, perpendicular to the right vector, and is
            // lowered by 4% of the distance.
            class_243 origin = new class_243(Math.sin(angle), 0.0, -Math.cos(angle))
                .method_1021(distance * 0.78).method_1031(0.0, -distance * 0.04, 0.0);
            // A size of 240 gives a radius equal to the distance. For example, distance 100, size
            // 120 and width 20 give radius 50 and band width 10.
            double radius = distance * sky.rainbowSize / 240.0;
            double width = radius * sky.rainbowWidth / 100.0;
            for (int band = 0; band < (sky.rainbowDouble ? 2 : 1); band++) {
                // The second band is 17% larger and 30% thinner.
                double outer = radius * (band == 0 ? 1.0 : 1.17);
                double inner = outer - width * (band == 0 ? 1.0 : 0.70);
                // Each band is 96 quads covering a half circle from 0 to π.
                for (int i = 0; i < 96; i++) {
                    double a0 = Math.PI * i / 96.0;
                    double a1 = Math.PI * (i + 1) / 96.0;
                    mesh.add(new Quad(arc(origin, right, a0, outer), arc(origin, right, a0, inner),
                        arc(origin, right, a1, inner), arc(origin, right, a1, outer),
                        i / 96.0F, (i + 1) / 96.0F, band == 1));
                }
            }
        }
        for (Quad q : mesh) {
            // The secondary band is much fainter. For example, visibility 1 and opacity 200 give
            // alpha 176 on the main band and 56 on the secondary.
            int color = ColorUtil.withAlpha(0xFFFFFFFF, Math.round(
                visibility * sky.rainbowOpacity * (q.secondary ? 0.28F : 0.88F)
            ));
            WorldRenderUtil.skyTextureQuad(ctx, TEXTURE,
                q.outerStart, q.innerStart, q.innerEnd, q.outerEnd,
                q.u0, q.secondary ? 1.0F : 0.0F, q.u1, q.secondary ? 0.0F : 1.0F, color);
        }
    }

    /**
     * Angle 0 and π give the two ends at the centre's height, and π/2 gives the top of the arc.
     */
    private static class_243 arc(class_243 origin, class_243 right, double angle, double radius) {
        return origin.method_1019(right.method_1021(Math.cos(angle) * radius))
            .method_1031(0.0, Math.sin(angle) * radius, 0.0);
    }

    private record Quad(class_243 outerStart, class_243 innerStart, class_243 innerEnd, class_243 outerEnd,
                        float u0, float u1, boolean secondary) {
    }
}
