/*
 * Shortens a string to a pixel width given by a caller-supplied measuring function, cutting at
 * whole code points and adding an ellipsis; a binary search finds the longest prefix that still
 * fits.
 */
package com.zaltarel.client.util;

import java.util.function.ToIntFunction;

public final class TextFit {
    private TextFit() {
    }

    public static String ellipsize(String value, int maxWidth, ToIntFunction<String> width) {
        if (value == null || maxWidth <= 0) return "";
        if (width.applyAsInt(value) <= maxWidth) return value;
        if (width.applyAsInt("…") > maxWidth) return "";
        int low = 0;
        int high = value.codePointCount(0, value.length());
        while (low < high) {
            // The +1 rounds the midpoint up, so when low == high - 1 the candidate is high and the
            // loop still ends.
            int candidate = (low + high + 1) / 2;
            int end = value.offsetByCodePoints(0, candidate);
            if (width.applyAsInt(value.substring(0, end) + "…") <= maxWidth) low = candidate;
            else high = candidate - 1;
        }
        return value.substring(0, value.offsetByCodePoints(0, low)) + "…";
    }
}
