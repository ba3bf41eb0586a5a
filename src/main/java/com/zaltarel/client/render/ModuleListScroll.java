/*
 * Produces a looping scroll offset: 1.3 s held at 0, an eased move to maximum, 1.3 s held there,
 * then an eased move back. Example: maximum 60 at 30 px/s gives 2 s moves and a 6.6 s period.
 */
package com.zaltarel.client.render;

public final class ModuleListScroll {
    private double phase;
    private double previousMaximum = -1D;

    public double update(double maximum, double pixelsPerSecond, double delta, boolean enabled) {
        maximum = Math.max(0D, maximum);
        // A new maximum restarts the cycle from the top hold.
        if (maximum != previousMaximum) {
            phase = 0D;
            previousMaximum = maximum;
        }
        if (!enabled || maximum == 0D) {
            phase = 0D;
            return 0D;
        }

        double travel = maximum / Math.max(1D, pixelsPerSecond);
        double hold = 1.3D;
        double period = 2D * (hold + travel);
        // Each step adds at most 0.1 s, so one long frame can't skip a hold.
        phase = (phase + Math.clamp(delta, 0D, 0.1D)) % period;
        if (phase < hold) {
            return 0D;
        }
        if (phase < hold + travel) {
            return maximum * ease((phase - hold) / travel);
        }
        if (phase < 2D * hold + travel) {
            return maximum;
        }
        return maximum * (1D - ease((phase - 2D * hold - travel) / travel));
    }

    private static double ease(double value) {
        // Smoothstep: 0.25 maps to 0.15625 and 0.5 to 0.5.
        return value * value * (3D - 2D * value);
    }

    public void reset() {
        phase = 0D;
        previousMaximum = -1D;
    }
}
