/*
 * Tracks, per entity id, a local attack intent (time, health at the attack and the time of any
 * damage signal) and decides when a hit cue fires: at once on server confirmation, or through
 * fallback after a signal settles. Both paths go through deliver, which blocks repeats inside
 * DUPLICATE; each map keeps at most 16 ids.
 */
package com.zaltarel.client.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Ordered server confirmation with credit that expires instead of replaying later. */
public final class HitConfirmation {
    /**
     * Times use the caller's units; 800_000_000 is 0.8 s when those are nanoseconds.
     */
    public static final long WINDOW = 800_000_000L;
    private static final long SETTLE = 90_000_000L, DUPLICATE = 150_000_000L;
    private final Map<Integer, Intent> pending = new LinkedHashMap<>();
    private final Map<Integer, Long> delivered = new LinkedHashMap<>();
    private record Intent(long at, float health, long signal) {}

    /**
     * A recent signalled intent is left unchanged; a recent unsignalled one whose health has since
     * dropped becomes signalled.
     */
    public void attack(int id, float health, long now) {
        Intent existing = pending.get(id);
        if (existing != null && recent(now, existing.at)) {
            if (existing.signal >= 0L) return;
            if (health < existing.health) { signal(id, now); return; }
        }
        // Putting an existing id keeps its original map position, so trim evicts by first attack.
        pending.put(id, new Intent(now, health, -1L)); trim(pending);
    }

    public void signal(int id, long now) {
        Intent intent = pending.get(id);
        if (intent != null && recent(now, intent.at) && intent.signal < 0L)
            pending.put(id, new Intent(intent.at, intent.health, now));
    }

    public boolean authoritative(int id, boolean ours, long now) {
        Intent intent = pending.remove(id);
        // Records another attacker's confirmation as a delivery, which suppresses our own cue
        // within DUPLICATE unless our intent is newer.
        if (!ours) { delivered.put(id, now); trim(delivered); return false; }
        return deliver(id, now, intent);
    }

    public boolean fallback(int id, float health, long now) {
        Intent intent = pending.get(id);
        if (intent == null) return false;
        if (!recent(now, intent.at)) { pending.remove(id); return false; }
        if (health < intent.health && intent.signal < 0L) { signal(id, now); return false; }
        // Example: signal at 30 ms, fallback at 130 ms; 100 ≥ 90, so the cue fires.
        if (intent.signal >= 0L && now - intent.signal >= SETTLE) {
            pending.remove(id); return deliver(id, now, intent);
        }
        return false;
    }

    public boolean pending(int id, long now) {
        Intent intent = pending.get(id);
        return intent != null && recent(now, intent.at);
    }
    public Iterable<Integer> targets() { return List.copyOf(pending.keySet()); }

    private boolean deliver(int id, long now, Intent intent) {
        Long previous = delivered.get(id);
        // An intent made after the previous delivery still passes, even within 150 ms.
        if (previous != null && now - previous >= 0L && now - previous < DUPLICATE
                && (intent == null || intent.at <= previous)) return false;
        delivered.put(id, now); trim(delivered); return true;
    }

    private static boolean recent(long now, long at) { return now >= at && now - at < WINDOW; }
    // drops the oldest entries first, since the maps keep insertion order
    private static void trim(Map<?, ?> map) {
        while (map.size() > 16) map.remove(map.keySet().iterator().next());
    }
    public void reset() { pending.clear(); delivered.clear(); }
}
