/*
 * Relays cosmetic looks and emotes between players. Incoming Look and Emote payloads are buffered
 * per player, and every even tick tick() commits them to a shared StyleRoster, stops emotes that
 * the owner's state interrupts, and sends each changed player's state to that player and to
 * everyone tracking them. Tracking start and stop events send a full state or a removal so viewers
 * entering or leaving range stay consistent, and disconnect and shutdown clear the stored data.
 * init also brings up the wardrobe and graffiti relays, and its flag keeps repeated calls from
 * registering anything twice.
 */
package com.zaltarel.network;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class StyleRelay {
    /**
     * Committed state for at most 512 players.
     */
    private static final StyleRoster roster = new StyleRoster(512);
    /**
     * Latest look received from each player since the last commit; only the newest value per
     * player is kept.
     */
    private static final Map<UUID, CosmeticLook> looks = new LinkedHashMap<>();
    private static final Map<UUID, StyleProtocol.Emote> emotes = new LinkedHashMap<>();
    private static boolean initialized;

    public static synchronized void init() {
        if (initialized) return;
        initialized = true;
        StyleProtocol.register();
        WardrobeProtocol.relay();
        GraffitiRelay.init();
        ServerPlayNetworking.registerGlobalReceiver(StyleProtocol.Look.ID, (p, c) -> {
            // A player already pending may always overwrite; a new sender is dropped once 512
            // players are pending.
            if (looks.containsKey(c.player().method_5667()) || looks.size() < 512)
                looks.put(c.player().method_5667(), p.value());
        });
        ServerPlayNetworking.registerGlobalReceiver(StyleProtocol.Emote.ID, (p, c) -> {
            if (emotes.containsKey(c.player().method_5667()) || emotes.size() < 512)
                emotes.put(c.player().method_5667(), p);
        });
        ServerTickEvents.END_SERVER_TICK.register(StyleRelay::tick);
        // A viewer coming into range gets the owner's current state at once instead of waiting for
        // a change.
        EntityTrackingEvents.START_TRACKING.register((entity, viewer) -> {
            if (entity instanceof class_3222 owner) send(owner, viewer);
        });
        EntityTrackingEvents.STOP_TRACKING.register((entity, viewer) -> {
            if (entity instanceof class_3222 owner) remove(owner.method_5667(), viewer);
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID id = handler.field_14140.method_5667();
            looks.remove(id);
            emotes.remove(id);
            roster.remove(id);
            // Every online player is told to drop the leaving player's style.
            for (class_3222 player : server.method_3760().method_14571())
                remove(id, player);
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            roster.clear();
            looks.clear();
            emotes.clear();
        });
    }

    private static void tick(MinecraftServer server) {
        // Commits and broadcasts run only on even ticks.
        if (server.method_3780() % 2 != 0) return;
        long now = server.method_3780();
        Set<UUID> changed = new LinkedHashSet<>();
        // roster.look returns true for any stored look, even an identical one, so every accepted
        // Look is rebroadcast; it returns false only when the roster is full and the player is
        // new.
        for (var e : looks.entrySet())
            if (server.method_3760().method_14602(e.getKey()) != null && roster.look(e.getKey(), e.getValue()))
                changed.add(e.getKey());
        for (var e : emotes.entrySet())
            if (server.method_3760().method_14602(e.getKey()) != null
                    && roster.emote(e.getKey(), e.getValue().value(), e.getValue().elapsedTicks(), now))
                changed.add(e.getKey());
        // Pending input is discarded after each commit, including input from players who went
        // offline before it.
        looks.clear();
        emotes.clear();

        // players() returns a copy, so removing entries inside this loop is safe.
        for (UUID id : roster.players()) {
            class_3222 p = server.method_3760().method_14602(id);
            // Roster entries for players no longer online are dropped here.
            if (p == null) {
                roster.remove(id);
                continue;
            }
            StyleRoster.Snapshot s = roster.snapshot(id, now);
            // Stop a running emote once the player does something that interrupts it
            if (s.emote().active() && (!p.method_5805() || p.method_5765() || p.method_6128() || p.method_5681()
                    || p.field_6252 || p.method_6115() || p.field_6235 > 0
                    || s.emote().cancelOnMove() && p.method_18798().method_37268() > 0.003)
                    && roster.stop(id)) changed.add(id);
        }
        for (UUID id : changed) {
            class_3222 owner = server.method_3760().method_14602(id);
            if (owner == null) continue;
            // The owner is sent their own state too, before every player currently tracking them.
            send(owner, owner);
            for (class_3222 viewer : PlayerLookup.tracking(owner)) send(owner, viewer);
        }
    }

    private static void send(class_3222 owner, class_3222 viewer) {
        if (!ServerPlayNetworking.canSend(viewer, StyleProtocol.State.ID)) return;
        // The owner's world server tick is used as the current time, so elapsed ticks match the
        // tick used in tick().
        StyleRoster.Snapshot state = roster.snapshot(owner.method_5667(), owner.method_51469().method_8503().method_3780());
        // Null means the owner has no roster entry, for example when the roster was full; nothing
        // is sent.
        if (state == null) return;
        ServerPlayNetworking.send(viewer, new StyleProtocol.State(owner.method_5667(), state.look(),
                state.emote(), state.elapsedTicks(), false));
    }

    private static void remove(UUID id, class_3222 viewer) {
        // A removal carries the empty look, the stop emote, zero elapsed ticks and removed set.
        if (ServerPlayNetworking.canSend(viewer, StyleProtocol.State.ID))
            ServerPlayNetworking.send(viewer, new StyleProtocol.State(id, CosmeticLook.EMPTY, EmoteSpec.STOP, 0, true));
    }
}
