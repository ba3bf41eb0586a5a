/*
 * Small numeric helpers for a HUD: clamped fractions, compass headings, signed angle differences,
 * and clock and elapsed-time strings.
 */
package com.zaltarel.client.util;

import java.util.Locale;

public final class UtilityMath {
    private UtilityMath() {
    }

    public static float fraction(double value, double maximum) {
        return Double.isFinite(value) && Double.isFinite(maximum) && maximum > 0
                ? (float) Math.clamp(value / maximum, 0.0, 1.0)
                : 0f;
    }

    public static double heading(double yaw) {
        // Shifts the yaw by 180 degrees and wraps it into [0, 360), so a yaw of -90 gives 90.
        return Double.isFinite(yaw) ? ((yaw + 180) % 360 + 360) % 360 : 0;
    }

    public static double relativeDegrees(double direction, double heading) {
        // Gives the signed turn in [-180, 180); direction 10 against heading 350 gives 20.
        return ((direction - heading + 540) % 360 + 360) % 360 - 180;
    }

    public static String clock(long ticks) {
        // A day of 24,000 ticks maps onto 1,440 minutes with a six-hour offset, so tick 0 shows
        // 06:00 and tick 18,000 shows 00:00.
        long minutes = Math.floorMod(ticks, 24_000L) * 1_440 / 24_000;

        return String.format(Locale.ROOT, "%02d:%02d", (minutes / 60 + 6) % 24, minutes % 60);
    }

    public static String elapsed(double seconds) {
        long total = Math.max(0, (long) seconds);

        return String.format(Locale.ROOT, "%02d:%02d:%02d", total / 3_600, total / 60 % 60, total % 60);
    }
}
