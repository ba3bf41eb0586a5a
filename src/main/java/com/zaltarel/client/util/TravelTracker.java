/*
 * Builds movement statistics from successive position samples: smoothed horizontal and vertical
 * speed, total distance, elapsed seconds and jump count. Each sample is compared with the last
 * stored position. invalidate drops that baseline and the speeds but keeps the totals, while clear
 * also resets the totals.
 */
package com.zaltarel.client.util;

import java.util.Objects;

public final class TravelTracker {
    private boolean initialized;
    private boolean grounded;
    private String world;
    private double x;
    private double y;
    private double z;
    private double horizontal;
    private double vertical;
    private double distance;
    private double seconds;
    private int jumps;

    public void sample(double nextX, double nextY, double nextZ, String dimension,
                       boolean onGround, boolean canJump, double dt, int smoothing) {
        // Samples with non-finite coordinates or a time step outside (0, 0.25] seconds break the
        // chain instead of producing a speed spike.
        if (!Double.isFinite(nextX + nextY + nextZ) || !Double.isFinite(dt) || dt <= 0 || dt > 0.25) {
            invalidate();
            return;
        }

        // Time is counted even for samples that only set a new baseline.
        seconds += dt;

        if (!initialized || !Objects.equals(world, dimension)) {
            horizontal = 0;
            vertical = 0;
        } else {
            double dx = nextX - x;
            double dy = nextY - y;
            double dz = nextZ - z;
            double squared = dx * dx + dy * dy + dz * dz;
            // A move longer than 12 units in one sample (12 squared is 144) is treated as a jump
            // in position: the speeds reset and the distance does not grow.
            if (squared > 144) {
                horizontal = 0;
                vertical = 0;
            } else {
                // Smoothing 0 or below uses raw speeds; otherwise, higher smoothing lowers the
                // rate. For example, smoothing 50 with dt 0.05 gives rate 20 - 9 = 11 and alpha =
                // 1 - e^-0.55 ≈ 0.42.
                double alpha = smoothing <= 0 ? 1.0 : 1.0 - Math.exp(-dt * (20.0 - Math.clamp(smoothing, 0, 95) * 0.18));
                double nextHorizontal = Math.sqrt(dx * dx + dz * dz) / dt;
                double nextVertical = dy / dt;

                horizontal += (nextHorizontal - horizontal) * alpha;
                vertical += (nextVertical - vertical) * alpha;
                distance += Math.sqrt(squared);

                // A jump counts only when the previous sample was on the ground, this one is not,
                // jumping is allowed and the player rose more than 0.05.
                if (grounded && !onGround && canJump && dy > 0.05) jumps++;
            }
        }

        x = nextX;
        y = nextY;
        z = nextZ;
        world = dimension;
        grounded = onGround;
        initialized = true;
    }

    public double horizontal() { return horizontal; }

    public double vertical() { return vertical; }

    public double distance() { return distance; }

    public double seconds() { return seconds; }

    public int jumps() { return jumps; }

    public void invalidate() {
        initialized = false;
        horizontal = 0;
        vertical = 0;
    }

    public void clear() {
        invalidate();
        world = null;
        distance = 0;
        seconds = 0;
        jumps = 0;
    }
}
