/*
 * Keeps one queue of press timestamps per mouse button. record appends to a queue, and both record
 * and the count readers trim old entries from its front, so a count is always the number of
 * presses in the last second. reset empties both queues.
 */
package com.zaltarel.client.util;

import java.util.ArrayDeque;

/**
 * Counts mouse presses of the last second for the CPS displays. Presses arrive from the mouse
 * handler and counts are read while drawing the HUD, both on the render thread.
 */
public final class ClickTracker {
    private static final long WINDOW_NANOS = 1_000_000_000L;
    /**
     * The oldest press is at the head, and System.nanoTime never goes backwards, so trimming can
     * stop at the first recent entry.
     */
    private static final ArrayDeque<Long> left = new ArrayDeque<>();
    private static final ArrayDeque<Long> right = new ArrayDeque<>();

    private ClickTracker() {}

    /** Records a press of button 0 (left) or 1 (right); other buttons are ignored. */
    public static void record(int button) {
        ArrayDeque<Long> presses = button == 0 ? left : button == 1 ? right : null;
        if (presses == null) return;
        long now = System.nanoTime();
        presses.addLast(now);
        // Pruning here too keeps the queue short while no display reads it.
        prune(presses, now);
    }

    public static int leftCps() {
        // Reading also trims, so the count falls to zero a second after the last press even if no
        // new press arrives. With presses at 0.2 s and 0.9 s read at 1.2 s, the first is exactly
        // 1.0 s old and is dropped, giving 1.
        return prune(left, System.nanoTime());
    }

    public static int rightCps() {
        return prune(right, System.nanoTime());
    }

    public static void reset() {
        left.clear();
        right.clear();
    }

    /** Drops presses older than one second and returns how many are left. */
    private static int prune(ArrayDeque<Long> presses, long now) {
        while (!presses.isEmpty() && now - presses.peekFirst() >= WINDOW_NANOS) presses.removeFirst();
        return presses.size();
    }
}
