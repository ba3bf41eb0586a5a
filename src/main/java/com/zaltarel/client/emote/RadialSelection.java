/*
 * Maps a pointer offset from a ring's centre to one of eight 45° sectors, returning -1 inside 32%
 * of the radius or beyond it.
 */
package com.zaltarel.client.emote;

public final class RadialSelection {
    private RadialSelection() {}

    public static int sector(double dx, double dy, double radius) {
        if (!Double.isFinite(dx) || !Double.isFinite(dy) || !Double.isFinite(radius) || radius <= 0) return -1;
        double distance = Math.hypot(dx, dy);
        if (distance < radius * .32 || distance > radius) return -1;
        double angle = Math.atan2(dy, dx);
        // rotate so sector 0 is centred at the top
        angle = angle + Math.PI / 2 + Math.PI / 8;
        // Example: dx 0, dy -1 gives angle π/8 and sector 0; dx 1, dy 0 gives 5π/8 and sector 2.
        return Math.floorMod((int)Math.floor(angle / (Math.PI / 4)), 8);
    }
}
