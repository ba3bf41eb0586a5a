/*
 * Keeps a 32 × 32 crosshair image as packed ints and edits it with strokes, fills and a preset,
 * recording whole-image snapshots for undo and redo. An edit opens a step with begin, which
 * snapshots only once, and end closes it, pushing the snapshot only if pixels changed. line opens
 * a step but leaves closing it to the caller, while undo and redo first close any open step.
 * revision rises on every change, so callers can notice updates.
 */
package com.zaltarel.client.asset;

import java.util.ArrayDeque;
import java.util.Arrays;

/** Crosshair editor model with undo and redo history. */
public final class CrosshairCanvas {
    public static final int SIDE = 32, PIXELS = SIDE * SIDE;
    /**
     * Up to 64 earlier images are kept, dropping the oldest first, and redo is cleared whenever a
     * new step is recorded.
     */
    private int[] pixels; private final ArrayDeque<int[]> undo = new ArrayDeque<>();
    private final ArrayDeque<int[]> redo = new ArrayDeque<>(); private int[] before; private long revision;
    public CrosshairCanvas(int[] saved) { pixels = valid(saved) ? saved.clone() : new int[PIXELS]; }
    public static boolean valid(int[] saved) { return saved != null && saved.length == PIXELS; }
    public int get(int x, int y) { return x >= 0 && y >= 0 && x < SIDE && y < SIDE ? pixels[y * SIDE + x] : 0; }
    public int[] snapshot() { return pixels.clone(); } public long revision() { return revision; }
    /**
     * A pixel counts as drawn when its top eight bits are non-zero.
     */
    public boolean empty() { return Arrays.stream(pixels).noneMatch(p -> p >>> 24 != 0); }
    public void begin() { if (before == null) before = snapshot(); }
    public void end() { if (before != null && !Arrays.equals(before, pixels)) { undo.addLast(before); if (undo.size() > 64) undo.removeFirst(); redo.clear(); } before = null; }
    public void line(int x0, int y0, int x1, int y1, int color, int size, boolean symX, boolean symY) {
        // Bresenham walk with a combined error term, stamping every cell from start to end
        // inclusive.
        begin(); int dx = Math.abs(x1 - x0), dy = -Math.abs(y1 - y0), sx = x0 < x1 ? 1 : -1, sy = y0 < y1 ? 1 : -1, error = dx + dy;
        while (true) {
            stamp(x0, y0, color, Math.clamp(size, 1, 5), symX, symY); if (x0 == x1 && y0 == y1) return; int e2 = error * 2;
            if (e2 >= dy) { error += dy; x0 += sx; } if (e2 <= dx) { error += dx; y0 += sy; }
        }
    }
    private void stamp(int cx, int cy, int color, int size, boolean symX, boolean symY) {
        // A square brush: size 2 covers cx..cx+1 and size 3 covers cx-1..cx+1. Mirrors use 31 - x
        // and 31 - y across the image centre.
        for (int y = cy - (size - 1) / 2; y <= cy + size / 2; y++) for (int x = cx - (size - 1) / 2; x <= cx + size / 2; x++) {
            put(x, y, color); if (symX) put(31 - x, y, color); if (symY) put(x, 31 - y, color); if (symX && symY) put(31 - x, 31 - y, color); }
    }
    /**
     * Out-of-range cells are skipped, and writing a cell's current colour does not raise revision.
     */
    private void put(int x, int y, int color) { if (x >= 0 && y >= 0 && x < SIDE && y < SIDE && pixels[y * SIDE + x] != color) { pixels[y * SIDE + x] = color; revision++; } }
    public void clear() { begin(); Arrays.fill(pixels, 0); revision++; end(); }
    public void undo() { end(); if (!undo.isEmpty()) { redo.addLast(snapshot()); pixels = undo.removeLast(); revision++; } }
    public void redo() { end(); if (!redo.isEmpty()) { undo.addLast(snapshot()); pixels = redo.removeLast(); revision++; } }
    /**
     * Arms run from 7 to 12 and from 19 to 24 on rows and columns 15 and 16, leaving a six-pixel
     * gap in the middle.
     */
    public void plus(int color) { begin(); Arrays.fill(pixels, 0); for (int i = 7; i < 25; i++) if (i < 13 || i > 18) { put(15, i, color); put(16, i, color); put(i, 15, color); put(i, 16, color); } revision++; end(); }
}
