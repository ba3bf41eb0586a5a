/*
 * Stores each player's look and current emote, with the tick the emote started, up to a fixed
 * number of players. Callers pass the current tick into emote and snapshot; snapshot derives
 * whether the emote is still running and how far along it is from that tick, so the stored state
 * only changes on explicit calls. Updates for new players are refused once the limit is reached.
 */
package com.zaltarel.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class StyleRoster {
    public record Snapshot(CosmeticLook look, EmoteSpec emote, int elapsedTicks) {}

    /**
     * New entries start with the empty look and the stop emote.
     */
    private static final class Entry {
        CosmeticLook look = CosmeticLook.EMPTY;
        EmoteSpec emote = EmoteSpec.STOP;
        long started;
    }

    private final Map<UUID, Entry> entries = new LinkedHashMap<>();

    private final int limit;

    public StyleRoster(int limit) {
        // Negative limits become 0, which makes every new id be refused.
        this.limit = Math.max(0, limit);
    }

    private Entry entry(UUID id) {
        // Returns null for a new id when the roster is full, so callers can report that nothing
        // was stored.
        if (!entries.containsKey(id) && entries.size() >= limit) return null;
        return entries.computeIfAbsent(id, ignored -> new Entry());
    }

    public boolean look(UUID id, CosmeticLook look) {
        Entry e = entry(id);
        if (e == null) return false;
        e.look = look;
        return true;
    }

    public boolean emote(UUID id, EmoteSpec emote, int elapsed, long now) {
        Entry e = entry(id);
        if (e == null) return false;
        // An emote that is already past its duration is stored as STOP.
        e.emote = elapsed >= emote.durationTicks() ? EmoteSpec.STOP : emote;
        // The start tick is backdated so the emote continues where the sender is: now 1000 with
        // elapsed 30 gives started 970; elapsed is clamped to 0..400.
        e.started = now - Math.clamp(elapsed, 0, 400);
        return true;
    }

    public Snapshot snapshot(UUID id, long now) {
        Entry e = entries.get(id);
        if (e == null) return null;
        // A start tick after now counts as age 0. With duration 60 and started 970, the emote is
        // active through tick 1029 and reads as STOP from tick 1030.
        long age = Math.max(0, now - e.started);
        EmoteSpec emote = age < e.emote.durationTicks() ? e.emote : EmoteSpec.STOP;
        return new Snapshot(e.look, emote,
                emote.active() ? (int) Math.min(400L, age) : 0);
    }

    /**
     * Returns true only when an active emote was cleared, so callers can rebroadcast only real
     * changes.
     */
    public boolean stop(UUID id) {
        Entry e = entries.get(id);
        if (e == null || !e.emote.active()) return false;
        e.emote = EmoteSpec.STOP;
        return true;
    }

    public Set<UUID> players() {
        // Returns a copy so callers can remove players while iterating.
        return Set.copyOf(entries.keySet());
    }

    public void remove(UUID id) {
        entries.remove(id);
    }

    public void clear() {
        entries.clear();
    }
}
