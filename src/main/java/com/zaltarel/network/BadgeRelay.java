/*
 * Server entrypoint that keeps the badge opt-in roster and sends it to clients. Hello packets only
 * queue requests. Every 20 server ticks, the queue is flushed. If the roster changed, the full
 * list goes to every player able to receive Peers; otherwise only the players who sent requests
 * get it. A disconnect removes the player and broadcasts if they were listed, and the roster is
 * cleared when the server stops. init also runs StyleRelay.init.
 */
package com.zaltarel.network;

import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class BadgeRelay implements ModInitializer {
    private static boolean initialized;
    /**
     * Capacity equals LIMIT, so a Peers payload built from its snapshot never exceeds the packet
     * bound.
     */
    private static final BadgeRoster roster = new BadgeRoster(BadgeProtocol.LIMIT);

    @Override
    public void onInitialize() {
        init();
    }

    public static synchronized void init() {
        if (initialized) return;
        initialized = true;
        BadgeProtocol.register();
        StyleRelay.init();
        ServerPlayNetworking.registerGlobalReceiver(BadgeProtocol.Hello.ID,
                (payload, context) -> roster.request(context.player().method_5667(), payload.enabled()));
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // For example, tick 40 flushes, ticks 41 to 59 return here, and tick 60 flushes again.
            if (server.method_3780() % 20 != 0) return;
            BadgeRoster.Update update = roster.flush();
            if (update.changed()) broadcast(server);
            else if (!update.recipients().isEmpty()) {
                BadgeProtocol.Peers payload = new BadgeProtocol.Peers(roster.snapshot());
                for (UUID playerId : update.recipients()) {
                    class_3222 player = server.method_3760().method_14602(playerId);
                    // Players who left before the flush come back null and are skipped.
                    if (player != null && ServerPlayNetworking.canSend(player, BadgeProtocol.Peers.ID))
                        ServerPlayNetworking.send(player, payload);
                }
            }
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // Broadcasts only when the leaving player was in the roster.
            if (roster.disconnect(handler.field_14140.method_5667())) broadcast(server);
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> roster.clear());
    }

    private static void broadcast(MinecraftServer server) {
        BadgeProtocol.Peers payload = new BadgeProtocol.Peers(roster.snapshot());
        for (class_3222 player : server.method_3760().method_14571())
            if (ServerPlayNetworking.canSend(player, BadgeProtocol.Peers.ID))
                ServerPlayNetworking.send(player, payload);
    }
}
