/*
 * Static helpers that split, build and blend colours packed as 0xAARRGGBB ints. Every packing path
 * ends in argb or withAlpha, which clamp each channel, so callers may pass values outside 0..255.
 * lerp blends channel by channel through mix, and pulse and health both pick a blend factor and
 * hand it to lerp.
 */
package com.zaltarel.client.render;

/** Static helpers for colours packed as 0xAARRGGBB ints. */
public final class ColorUtil {
    private ColorUtil() {
    }

    public static int alpha(int argb) {
        // The unsigned shift makes an alpha of 0xFF come out as 255 rather than -1.
        return argb >>> 24;
    }

    public static int red(int argb) {
        // A signed shift is enough here because the mask drops any copied sign bits.
        return argb >> 16 & 0xFF;
    }

    public static int green(int argb) {
        return argb >> 8 & 0xFF;
    }

    public static int blue(int argb) {
        return argb & 0xFF;
    }

    public static float clamp01(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    /** Packs four channels, each clamped to 0..255. */
    public static int argb(int a, int r, int g, int b) {
        return channel(a) << 24 | channel(r) << 16 | channel(g) << 8 | channel(b);
    }

    /** Replaces the alpha with {@code alpha}, clamped to 0..255. */
    public static int withAlpha(int argb, int alpha) {
        // Masking keeps only the RGB bits, so the old alpha never leaks into the result.
        return channel(alpha) << 24 | argb & 0xFFFFFF;
    }

    /** Scales the alpha by {@code factor}; the result is rounded and clamped to 0..255. */
    public static int multiplyAlpha(int argb, float factor) {
        // Alpha 200 with factor 0.5 gives 100; a factor above 1 can exceed 255 and is clamped.
        return withAlpha(argb, Math.round(alpha(argb) * factor));
    }

    /** Blends every channel, alpha included, from a (t 0) to b (t 1); t is clamped to 0..1. */
    public static int lerp(int a, int b, float t) {
        float k = clamp01(t);
        return argb(mix(alpha(a), alpha(b), k), mix(red(a), red(b), k), mix(green(a), green(b), k), mix(blue(a), blue(b), k));
    }

    /**
     * Hue, saturation and value in 0..1, as java.awt.Color.RGBtoHSB gives them. The hue wraps, so
     * 1.25 is the same as 0.25.
     */
    public static int fromHsv(float h, float s, float v, int alpha) {
        // Using floor also wraps negative hues: h = -0.25 becomes 0.75, so hue is 4.5 and the
        // sector is 4.
        float hue = (h - (float) Math.floor(h)) * 6.0F;
        int sector = (int) hue;
        // f is the position inside the sector; p is the lowest channel, q falls and t rises as f
        // goes from 0 to 1.
        float f = hue - sector;
        float p = v * (1.0F - s);
        float q = v * (1.0F - s * f);
        float t = v * (1.0F - s * (1.0F - f));
        // A hue just below a whole number can round up to 6 in float, which is red again.
        return switch (sector % 6) {
            case 0 -> rgb(alpha, v, t, p);
            case 1 -> rgb(alpha, q, v, p);
            case 2 -> rgb(alpha, p, v, t);
            case 3 -> rgb(alpha, p, q, v);
            case 4 -> rgb(alpha, t, p, v);
            default -> rgb(alpha, v, p, q);
        };
    }

    /**
     * Oscillates smoothly between a and b: a at {@code millis} 0, b half a period later and a again
     * after a full {@code periodMs}.
     */
    public static int pulse(int a, int b, long millis, float periodMs) {
        // cos is 1 at millis 0, giving t 0 and colour a; at half a period cos is -1, giving t 1
        // and colour b.
        return lerp(a, b, 0.5F - 0.5F * (float) Math.cos(millis * (Math.PI * 2.0) / periodMs));
    }

    /**
     * Colour for value / max: danger at 0, warning at half, good when full, blended in between.
     */
    public static int health(float value, float max, int good, int warning, int danger) {
        float ratio = clamp01(value / max);
        // A value of 15 out of 20 gives a ratio of 0.75, so the result is lerp(warning, good,
        // 0.5).
        return ratio < 0.5F ? lerp(danger, warning, ratio * 2.0F) : lerp(warning, good, ratio * 2.0F - 1.0F);
    }

    private static int rgb(int alpha, float r, float g, float b) {
        // Channels in 0..1 are scaled to 0..255 and rounded, and argb clamps anything outside that
        // range.
        return argb(alpha, Math.round(r * 255.0F), Math.round(g * 255.0F), Math.round(b * 255.0F));
    }

    private static int mix(int from, int to, float t) {
        // Rounding the blend means mixing 0 to 255 at t 0.5 gives 128, since 127.5 rounds up.
        return Math.round(from + (to - from) * t);
    }

    private static int channel(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
