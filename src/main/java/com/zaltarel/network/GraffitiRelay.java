/*
 * Keeps at most one graffiti spray per player on the server and relays sprays to players near
 * them. The Place handler filters and rate-limits requests, ray-casts to find the target block and
 * stores a prebuilt State packet keyed by the sender. Every tenth tick, tick() drops expired
 * sprays and sprays whose block no longer qualifies, then compares each viewer's in-range set with
 * what that viewer was last sent, sending only additions, changes and removals. The three static
 * maps are shared by these handlers, and disconnect and server shutdown clear them.
 */
package com.zaltarel.network;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public final class GraffitiRelay {
    /**
     * Holds the packet built once at placement, the world it belongs to and the server tick it was
     * placed on, used for expiry.
     */
    private record Spray(GraffitiProtocol.State packet, class_5321<class_1937> world, long born) {}

    /**
     * Insertion order makes the first key the earliest-inserted player; replacing an existing
     * player's spray keeps its original position.
     */
    private static final Map<UUID, Spray> sprays = new LinkedHashMap<>();
    /**
     * Server tick of each player's last accepted placement, for the 80-tick cooldown.
     */
    private static final Map<UUID, Long> lastPlace = new HashMap<>();
    /**
     * Per viewer, the Spray instances last sent to them; tick() compares these by identity.
     */
    private static final Map<UUID, Map<UUID, Spray>> visible = new HashMap<>();
    private static boolean initialized;

    public static synchronized void init() {
        if (initialized) return;
        initialized = true;
        GraffitiProtocol.register();
        ServerPlayNetworking.registerGlobalReceiver(GraffitiProtocol.Place.ID, (p, c) -> {
            class_3222 player = c.player();
            UUID id = player.method_5667();
            long now = c.server().method_3780();
            // A remove request skips the alive, image and cooldown checks and only deletes the
            // sender's own spray; viewers get the removal on the next tick's comparison.
            if (p.remove()) {
                sprays.remove(id);
                return;
            }
            // Display size must lie in 50..200 inclusive.
            if (!player.method_5805() || player.method_7325()
                    || !GraffitiProtocol.validImage(p.png())
                    || p.size() < 50 || p.size() > 200) return;
            // Default lies far in the past without overflowing the subtraction
            if (now - lastPlace.getOrDefault(id, -4611686018427387904L) < 80) return;
            // The cooldown is recorded before the ray cast, so a placement that then misses a
            // block still uses up the 80 ticks; placed at tick 1000, the next is accepted from
            // tick 1080.
            lastPlace.put(id, now);
            var hit = player.method_5745(5.0, 1.0F, false);
            // Only a block hit goes further; any other result ends the request.
            if (!(hit instanceof class_3965 block) || hit.method_17783() != class_239.class_240.field_1332) return;
            var state = player.method_51469().method_8320(block.method_17777());
            // The same block check is repeated in tick(), which deletes sprays whose block stops
            // passing it.
            if (!state.method_26216()) return;
            // When full and the sender has no spray yet, the earliest-inserted spray is dropped so
            // the map stays at LIMIT.
            if (!sprays.containsKey(id) && sprays.size() >= GraffitiProtocol.LIMIT)
                sprays.remove(sprays.keySet().iterator().next());
            // The image is cloned so the stored spray holds its own array.
            sprays.put(id, new Spray(new GraffitiProtocol.State(id, block.method_17777().method_10062(),
                    block.method_17780(), p.size(), p.png().clone(), false),
                    player.method_51469().method_27983(), now));
        });
        ServerTickEvents.END_SERVER_TICK.register(GraffitiRelay::tick);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID id = handler.field_14140.method_5667();
            sprays.remove(id);
            lastPlace.remove(id);
            visible.remove(id);
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            sprays.clear();
            lastPlace.clear();
            visible.clear();
        });
    }

    private static void tick(MinecraftServer server) {
        // Work runs only on ticks divisible by 10.
        if (server.method_3780() % 10 != 0) return;

        sprays.values().removeIf(s -> {
            class_3218 world = server.method_3847(s.world);
            // 60 * 20 * 10 = 12000 ticks. Because && binds tighter than ||, the block test applies
            // only when method_22340 accepts the position, so sprays at positions it rejects are
            // kept.
            return server.method_3780() - s.born > 60 * 20 * 10 || world == null
                    || world.method_22340(s.packet.block()) && !world.method_8320(s.packet.block()).method_26216();
        });
        for (class_3222 viewer : server.method_3760().method_14571()) {
            // Viewers that cannot receive State are skipped and their visible entry is left
            // untouched.
            if (!ServerPlayNetworking.canSend(viewer, GraffitiProtocol.State.ID)) continue;
            Map<UUID, Spray> prior = visible.computeIfAbsent(viewer.method_5667(), ignored -> new HashMap<>());
            var desired = new HashMap<UUID, Spray>();
            for (var entry : sprays.entrySet()) {
                Spray spray = entry.getValue();
                if (!spray.world.equals(viewer.method_51469().method_27983())
                        || viewer.method_5707(class_243.method_24953(spray.packet.block())) > 1024) continue;
                desired.put(entry.getKey(), spray);
                // A new placement creates a new Spray object, so reference inequality catches both
                // new and replaced sprays while unchanged ones are not resent.
                if (prior.get(entry.getKey()) != spray)
                    ServerPlayNetworking.send(viewer, spray.packet);
            }
            // Ids that left the viewer's set through distance, expiry or removal get a State with
            // removed set and an empty image.
            for (UUID id : prior.keySet()) if (!desired.containsKey(id))
                ServerPlayNetworking.send(viewer, new GraffitiProtocol.State(id, class_2338.field_10980, class_2350.field_11036, 100, new byte[0], true));
            visible.put(viewer.method_5667(), desired);
        }
    }
}
