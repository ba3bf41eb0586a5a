/*
 * Renders one 256×256 alpha mask per marker style on first request and keeps its id in an EnumMap,
 * so later requests reuse the registered texture. distance gives a signed distance to each style's
 * outline in u, v coordinates spanning about -1..1 across the texture. create turns that distance
 * into a sharp line plus a faint glow.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/** Procedurally generated, antialiased target marker masks, cached per style. */
public final class TargetMarkerTexture {
    private static final Map<BubblesConfig.TargetMarker.Style, class_2960> cache = new EnumMap<>(BubblesConfig.TargetMarker.Style.class);

    public static class_2960 get(BubblesConfig.TargetMarker.Style style) {
        return cache.computeIfAbsent(style, TargetMarkerTexture::create);
    }

    private static class_2960 create(BubblesConfig.TargetMarker.Style style) {
        int size = 256;
        class_1011 image = new class_1011(size, size, true);
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) {
            // Maps pixel centres to about -1..1: pixel 0 gives (0.5 - 128) / 128 ≈ -0.996.
            double u = (x + 0.5 - size / 2.0) / (size * 0.50);
            double v = (y + 0.5 - size / 2.0) / (size * 0.50);
            double d = distance(style, u, v);
            // Sharp antialiased outline plus a faint exponential glow, faded out near the texture border.
            double core = Math.clamp(0.5 - d * 128.0, 0, 1);
            // The glow is 0.16 on the outline and drops by a factor of e every 0.0125 units, about
            // 1.6 pixels.
            double glow = Math.exp(-Math.max(0, d) * 80) * 0.16;
            // Alpha is zero where either coordinate reaches 0.99 and full inside 0.98, so nothing
            // bleeds onto the texture border.
            double fade = Math.clamp((0.99 - Math.max(Math.abs(u), Math.abs(v))) * 100, 0, 1);
            // Truncates rather than rounds.
            int alpha = (int) (Math.max(core, glow) * fade * 255);
            image.method_61941(x, y, (alpha << 24) | 0x00FFFFFF);
        }
        // The id comes from the style name, e.g. RING gives "marker/ring".
        class_2960 id = ZaltaRelClient.id("marker/" + style.name().toLowerCase(Locale.ROOT));
        class_310.method_1551().method_1531().method_4616(id, new LinearTexture(() -> "Bubbles target marker", image));
        return id;
    }

    public static double distance(BubblesConfig.TargetMarker.Style style, double u, double v) {
        if (style == BubblesConfig.TargetMarker.Style.TRIANGLE) {
            // Three segments through (0, -0.70), (0.66, 0.50) and (-0.66, 0.50); subtracting 0.023
            // (about 3 pixels) gives the line its half-width.
            return Math.min(segment(u, v, 0, -0.70, 0.66, 0.50), Math.min(segment(u, v, 0.66, 0.50, -0.66, 0.50), segment(u, v, -0.66, 0.50, 0, -0.70))) - 0.023;
        }
        // The remaining shapes are symmetric about both axes, so folding into the first quadrant
        // lets one quadrant's geometry draw all four.
        u = Math.abs(u); v = Math.abs(v);
        // A circle of radius 0.70 with half-width 0.018.
        if (style == BubblesConfig.TargetMarker.Style.RING) return Math.abs(Math.hypot(u, v) - 0.70) - 0.018;
        if (style == BubblesConfig.TargetMarker.Style.CORNERS) {
            // Two short segments form an L near (0.68, 0.68); the small arc around (0.64, 0.64)
            // gets a 0.1 penalty outside u, v ≥ 0.64, so only its outer quarter joins the L.
            return Math.min(segment(u, v, 0.38, 0.68, 0.64, 0.68), Math.min(segment(u, v, 0.68, 0.38, 0.68, 0.64), Math.abs(Math.hypot(u - 0.64, v - 0.64) - 0.04) + (u < 0.64 || v < 0.64 ? 0.1 : 0))) - 0.023;
        }
        // A vertical stroke at u = 0.68 from the axis to v = 0.43, then a diagonal in to (0.42,
        // 0.53).
        if (style == BubblesConfig.TargetMarker.Style.BRACKETS) return Math.min(segment(u, v, 0.68, 0, 0.68, 0.43), segment(u, v, 0.42, 0.53, 0.68, 0.43)) - 0.021;
        // Any other style: the outline of a rounded square with half-size 0.57 and corner radius
        // 0.11, reaching 0.68, drawn as a 0.020 half-width line by the absolute value.
        double qx = u - 0.570, qy = v - 0.570;
        return Math.abs(Math.hypot(Math.max(qx, 0), Math.max(qy, 0)) + Math.min(Math.max(qx, qy), 0) - 0.110) - 0.020;
    }

    private static double segment(double x, double y, double ax, double ay, double bx, double by) {
        double dx = bx - ax, dy = by - ay;
        // Projects the point onto the segment; clamping t to 0..1 measures past either end to the
        // nearest endpoint.
        double t = Math.clamp(((x - ax) * dx + (y - ay) * dy) / (dx * dx + dy * dy), 0, 1);
        return Math.hypot(x - ax - t * dx, y - ay - t * dy);
    }
}
