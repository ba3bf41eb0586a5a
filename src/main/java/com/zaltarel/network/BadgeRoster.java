/*
 * Queues per-player opt-in and opt-out requests and applies them in batches to an
 * insertion-ordered peer set capped at limit. Until flush, only the latest request per player
 * counts. flush applies removals before additions, so slots freed in a batch can be filled in that
 * same batch.
 */
package com.zaltarel.network;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Minecraft-free opt-in roster used by the Fabric server relay. */
public final class BadgeRoster {
    private final int limit;
    private final Set<UUID> peers = new LinkedHashSet<>();
    private final Map<UUID, Boolean> pending = new LinkedHashMap<>();

    public BadgeRoster(int limit) {
        // A negative limit becomes 0, which makes every opt-in a no-op.
        this.limit = Math.max(0, limit);
    }

    public void request(UUID player, boolean visible) {
        // A newer request from the same player replaces the older one but keeps its original place
        // in iteration order.
        pending.put(player, visible);
    }

    /** Batches bursts of opt-in packets into one deterministic roster update. */
    public Update flush() {
        List<UUID> recipients = List.copyOf(pending.keySet());
        boolean changed = false;
        for (Map.Entry<UUID, Boolean> entry : pending.entrySet())
            if (!entry.getValue()) changed |= peers.remove(entry.getKey());
        for (Map.Entry<UUID, Boolean> entry : pending.entrySet())
            if (entry.getValue() && peers.size() < limit) changed |= peers.add(entry.getKey());
        pending.clear();
        return new Update(changed, recipients);
    }

    public List<UUID> snapshot() {
        return List.copyOf(peers);
    }

    /**
     * Drops any queued request so it isn't applied after leaving. Returns true only if the player
     * was a peer.
     */
    public boolean disconnect(UUID player) {
        pending.remove(player);
        return peers.remove(player);
    }

    public void clear() {
        pending.clear();
        peers.clear();
    }

    public record Update(boolean changed, List<UUID> recipients) {
    }
}
