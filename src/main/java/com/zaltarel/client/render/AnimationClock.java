package com.zaltarel.client.render;

/**
 * Per-frame animation clock. All animated values are driven by this
 * clock's delta-time, so motion is FRAME-RATE INDEPENDENT: advanced once per frame,
 * pause-aware, and clamped against long hitches so a stalled frame never causes a jump.
 */
public final class AnimationClock {

    private static long lastNanos;
    private static long frameIndex;
    private static double seconds;
    private static float delta = 1f / 60f;
    private static final float[] frameTimes = new float[240];
    private static int frameCursor;
    private static int sampleCount;

    private AnimationClock() {}

    /**
     * Advances the clock once per rendered frame. The first frame does not start a hitch.
     */
    public static void beginFrame(boolean paused) {
        frameIndex += 1;
        long now = System.nanoTime();
        // lastNanos is 0 only before the first frame, which has no previous timestamp, so it
        // assumes 1/60 s.
        float dt = lastNanos == 0L ? 1f / 60f : (now - lastNanos) * 1e-9f;
        lastNanos = now;
        // Clamped to 0..0.1 s, so a stalled frame advances animations by at most 100 ms and a
        // clock step backwards never rewinds them.
        delta = Math.max(0f, Math.min(0.1f, dt));
        // Pausing freezes animations by simply not advancing while paused.
        if (!paused) {
            seconds += (double) delta;
        }
        // Render hitches and pause gaps are not part of the rolling quality budget.
        if (!paused && dt > 0f && dt < 1f) {
            // Stored in milliseconds. Frames of 1 s or longer are left out as hitches.
            frameTimes[frameCursor] = dt * 1000f;
            // Ring buffer of 240 entries. frameCursor is the next slot to write, so the newest
            // sample sits just before it.
            frameCursor = (frameCursor + 1) % frameTimes.length;
            sampleCount = Math.min(sampleCount + 1, frameTimes.length);
        }
    }

    /** Monotonic per-frame counter; also advances while the game is paused. */
    public static long frame() {
        return frameIndex;
    }

    /** Pause-aware monotonic clock advanced by the measured render delta. */
    public static long millis() {
        return (long) (seconds * 1000.0);
    }

    public static double seconds() {
        return seconds;
    }

    /** Delta-time of the current frame, seconds. */
    public static float delta() {
        return delta;
    }

    /** Exponential smoothing toward {@code target}; frame-rate independent. */
    public static float smooth(float current, float target, float response) {
        return approach(current, target, response, delta);
    }

    /** Frame-rate independent first-order approach with an explicit delta time. */
    public static float approach(float current, float target, float response, float dt) {
        // alpha = 1 - e^(-response*dt). With response 10 and dt 1/60 it is about 0.154, and two
        // 1/120 s steps give the same total. A negative response or dt gives 0 and leaves the
        // value unchanged.
        float alpha = (float) -Math.expm1(-Math.max(0f, response) * Math.max(0f, dt));
        return current + (target - current) * alpha;
    }

    /** Number of valid active-frame durations currently stored. */
    public static int sampleCount() {
        return sampleCount;
    }

    /** 0 is most recent, 1 is previous, etc. Paused gaps are not stored. */
    public static float frameMs(int age) {
        if (age < 0 || age >= sampleCount) {
            return 0f;
        }
        // floorMod keeps the index non-negative once cursor - 1 - age wraps below zero.
        return frameTimes[Math.floorMod(frameCursor - 1 - age, frameTimes.length)];
    }
}
