/*
 * Clamped survival-bar math (food, saturation, experience, chunk alignment) and a fixed 60-sample
 * ring buffer of health and absorption values.
 */
package com.zaltarel.client.util;

public final class ExplorerMath {
    private ExplorerMath() { }

    public static int foodGain(int hunger, int nutrition) {
        int current = Math.clamp(hunger, 0, 20);
        // Gain is capped at the room left below 20: hunger 17 with nutrition 6 gains 3.
        return Math.clamp(nutrition, 0, 20 - current);
    }

    public static float saturationGain(int hunger, float saturation, int nutrition, float gain) {
        int clampedHunger = Math.clamp(hunger, 0, 20);
        // Saturation can rise only up to the new food level minus current saturation, never below
        // zero.
        float updated = Math.max(0, clampedHunger + foodGain(clampedHunger, nutrition) - saturation);
        return Math.clamp(gain, 0, Math.max(0, updated));
    }

    public static int experienceRemaining(int next, float progress) {
        // The small epsilon keeps float error from rounding up an exact result; next 10 at
        // progress 0.75 leaves 2.5, so 3.
        return Math.max(0, (int) Math.ceil(next * (1.0 - Math.clamp(progress, 0, 1)) - 1.0e-5));
    }

    /**
     * floorDiv rounds negative blocks down, so -1 maps to -16, not 0.
     */
    public static int chunkOrigin(int block) { return Math.floorDiv(block, 16) * 16; }

    public static final class History {
        /**
         * When full, each add overwrites the oldest sample at cursor.
         */
        private final float[] values = new float[60], absorption = new float[60];
        private int size, cursor;
        public void add(float health, float absorptionAmount) {
            values[cursor] = Float.isFinite(health) ? Math.max(0, health) : 0;
            absorption[cursor] = Float.isFinite(absorptionAmount) ? Math.max(0, absorptionAmount) : 0;
            cursor = (cursor + 1) % values.length;
            size = Math.min(size + 1, values.length);
        }

        public int size() { return size; }

        public float get(int index, boolean includeAbsorption) {
            if (index < 0 || index >= size) throw new IndexOutOfBoundsException(index);
            // Index 0 is the oldest sample; after 65 adds the cursor is 5 and size is 60, so index
            // 0 reads slot 5.
            int slot = Math.floorMod(cursor - size + index, values.length);
            return values[slot] + (includeAbsorption ? absorption[slot] : 0);
        }

        /**
         * Old array contents stay, but size 0 makes get reject every index until new samples
         * arrive.
         */
        public void clear() { cursor = 0; size = 0; }
    }
}
