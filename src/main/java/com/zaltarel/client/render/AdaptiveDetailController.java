/*
 * Turns frame-time samples into a detail pressure level from 0 to 3. Each sample updates a
 * time-weighted average and an overload score. The level moves one step at a time, and only after
 * a hold time since its last change. Aggressive mode steps up sooner and steps down later.
 */
package com.zaltarel.client.render;

/**
 * Adjusts visual workload when the client frame budget is exceeded.
 */
public final class AdaptiveDetailController {

    private double averageMs = 5.0;
    private double overload;
    private long changed;
    private int pressure;

    public void reset(long now) {
        averageMs = 5.0;
        overload = 0.0;
        changed = now;
        pressure = 0;
    }

    public void sample(double elapsedMs, double targetMs, long now) {
        sample(elapsedMs, targetMs, now, false);
    }

    public void sample(double elapsedMs, double targetMs, long now, boolean aggressive) {
        if (!Double.isFinite(elapsedMs) || elapsedMs <= 0.0 || !Double.isFinite(targetMs) || targetMs <= 0.0) {
            return;
        }
        double sample = Math.min(elapsedMs, 250.0);
        // The weight grows with the sample's own length, so the average tracks elapsed time rather
        // than frame count: a 5 ms frame weighs about 0.009, a 250 ms one about 0.37.
        double averageWeight = -Math.expm1(-sample / 550.0);
        averageMs += (sample - averageMs) * averageWeight;

        // A frame counts as overloaded only when it is longer than 1.8 times the target, for
        // example past 30 ms for a 16.7 ms target.
        double overloadTarget = sample > targetMs * 1.8 ? 1.0 : 0.0;
        double overloadWeight = -Math.expm1(-sample / (aggressive ? 350.0 : 700.0));
        overload += (overloadTarget - overload) * overloadWeight;

        long reduceDelay = aggressive ? 500_000_000L : 1_200_000_000L;
        long recoverDelay = aggressive ? 14_000_000_000L : 9_000_000_000L;
        double worsenFactor = aggressive ? 1.03 : 1.15;
        // Raising the pressure is checked first, so it wins over recovery when both could apply.
        if (now - changed > reduceDelay && (averageMs > targetMs * worsenFactor || overload > 0.22) && pressure < 3) {
            pressure++;
            changed = now;
        } else if (now - changed > recoverDelay && averageMs < targetMs * (aggressive ? 0.66 : 0.75) && overload < 0.03 && pressure > 0) {
            pressure--;
            changed = now;
        }
    }

    public int level() {
        return pressure;
    }
}
