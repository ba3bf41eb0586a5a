/*
 * Tests ClickTracker's per-button counts over a one-second window: button 0 counts as left, button
 * 1 as right and button 2 as neither, and presses older than a second drop out. The shared static
 * state is reset at both ends of the test.
 */
package com.zaltarel.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ClickTrackerTest {
    @Test
    void pressesCountPerButtonForOneSecond() throws InterruptedException {
        ClickTracker.reset();
        ClickTracker.record(0);
        ClickTracker.record(0);
        ClickTracker.record(1);
        ClickTracker.record(2);
        assertEquals(2, ClickTracker.leftCps());
        assertEquals(1, ClickTracker.rightCps());
        Thread.sleep(1050);
        ClickTracker.record(0);
        assertEquals(1, ClickTracker.leftCps());
        assertEquals(0, ClickTracker.rightCps());
        ClickTracker.reset();
        assertEquals(0, ClickTracker.leftCps());
    }
}
