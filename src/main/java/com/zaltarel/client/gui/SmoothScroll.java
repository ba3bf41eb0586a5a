/*
 * Tracks a non-negative scroll position that eases toward a target by frame time, or jumps there
 * when animation is off.
 */
package com.zaltarel.client.gui;

public final class SmoothScroll {
    private double position;

    public void snap(double value) { position = Math.max(0.0, value); }

    public void update(double target, boolean animated, double seconds) {
        target = Math.max(0.0, target);
        if (!animated) { position = target; return; }
        // Equals 1 - e^(-16t) with t capped at 0.1 s, e.g. about 0.23 at 60 fps, so easing stays
        // frame-rate independent and long frames cannot overshoot.
        double factor = -Math.expm1(-16.0 * Math.max(0.0, Math.min(0.1, seconds)));
        position += (target - position) * factor;
        if (Math.abs(position - target) < 0.08) position = target;
    }

    public void limit(double maximum) { position = Math.clamp(position, 0.0, Math.max(0.0, maximum)); }
    public int offset() { return (int) Math.round(position); }
    public double position() { return position; }
}
