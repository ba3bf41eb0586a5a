/*
 * Provides precomputed cos/sin tables for circles and keeps the 16 most recently used segment
 * counts.
 */
package com.zaltarel.client.render;

import java.util.LinkedHashMap;
import java.util.Map;

/** Shared, cached unit-circle samples. */
public final class CircleSamples {

    private static final Map<Integer, double[]> CACHE = new LinkedHashMap<>(16, 0.75f, true) {
        @Override protected boolean removeEldestEntry(Map.Entry<Integer, double[]> eldest) { return size() > 16; }
    };

    private CircleSamples() {}

    /** Returns cos/sin pairs with the first point repeated at the end. */
    public static double[] get(int segments) {
        // Counts are clamped to 12..512, so asking for 4 returns the 12-segment table. Callers
        // share the cached arrays.
        final int count = Math.clamp(segments, 12, 512);
        return CACHE.computeIfAbsent(count, n -> {
            double[] values = new double[(n + 1) * 2];
            for (int i = 0; i < n; i++) {
                double a = Math.PI * 2.0 * i / n;
                values[i * 2] = Math.cos(a);
                values[i * 2 + 1] = Math.sin(a);
            }
            // The closing point is written as exactly (1, 0), so the outline ends where it began.
            values[n * 2] = 1.0;
            values[n * 2 + 1] = 0.0;
            return values;
        });
    }
}
