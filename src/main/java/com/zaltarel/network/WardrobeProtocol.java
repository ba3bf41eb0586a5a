/*
 * Carries each player's wardrobe style from client to server and relays it to that player and to
 * everyone tracking them. Incoming Look payloads go into a shared map and mark the sender dirty,
 * and a tick handler flushes dirty entries every ten ticks. Tracking and disconnect events send
 * State payloads, where removed set to true tells clients to drop a style. register() must run
 * before payloads flow, and relay() calls it itself.
 */
package com.zaltarel.network;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class WardrobeProtocol {
    private static boolean registered;

    /**
     * Guarded by the class lock and the flag, so repeated calls register each payload type only
     * once.
     */
    public static synchronized void register() {
        if (registered) return;
        registered = true;
        PayloadTypeRegistry.playC2S().register(Look.ID, Look.CODEC);
        PayloadTypeRegistry.playS2C().register(State.ID, State.CODEC);
    }

    public record Look(WardrobeStyle value) implements class_8710 {
        public static final class_8710.class_9154<Look> ID = new class_8710.class_9154<>(class_2960.method_60655("zaltarel", "wardrobe_v2"));
        public static final class_9139<class_9129, Look> CODEC = class_9139.method_56437(
                (b, p) -> write(b, p.value), b -> new Look(read(b)));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record State(UUID player, WardrobeStyle value, boolean removed) implements class_8710 {
        public static final class_8710.class_9154<State> ID = new class_8710.class_9154<>(class_2960.method_60655("zaltarel", "wardrobe_state_v2"));
        public static final class_9139<class_9129, State> CODEC = class_9139.method_56437(
                (b,p)->{b.method_10797(p.player);write(b,p.value);b.method_52964(p.removed);},b->new State(b.method_10790(),read(b),b.readBoolean()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /**
     * write and read must stay in step: three strings with the same limit of 24, then shoe color
     * and accent as ints. Changing one side without the other misaligns every field after it.
     */
    private static void write(class_9129 b, WardrobeStyle s) {
        b.method_10788(s.hat(),24);b.method_10788(s.outfit(),24);b.method_10788(s.footwear(),24);b.method_53002(s.shoeColor());b.method_53002(s.shoeAccent());
    }
    private static WardrobeStyle read(class_9129 b) {
        // Building the record validates the item names, so an unknown name in the buffer throws
        // IllegalArgumentException while decoding.
        return new WardrobeStyle(b.method_10800(24),b.method_10800(24),b.method_10800(24),b.readInt(),b.readInt());
    }

    private static boolean relay;
    private static final Map<UUID,WardrobeStyle> styles=new LinkedHashMap<>();
    private static final Set<UUID> dirty = new HashSet<>();

    public static synchronized void relay() {
        if (relay) return; relay=true; register();
        ServerPlayNetworking.registerGlobalReceiver(Look.ID, (p, c) -> {
            var id=c.player().method_5667();
            // New players are only accepted while fewer than 512 styles are stored
            if ((styles.containsKey(id) || styles.size()<512) && !p.value.equals(styles.get(id))) {
                styles.put(id,p.value);
                dirty.add(id);
            }
        });
        // Changed styles are broadcast in batches every 10 ticks
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (server.method_3780()%10!=0) return;
            for (var id : dirty) {
                var owner = server.method_3760().method_14602(id);
                // An owner who is offline at flush time is skipped, and their entry is still
                // cleared below.
                if (owner == null) continue;
                // The owner gets their own copy as well as everyone tracking them.
                send(id, owner, false);
                for (var viewer : PlayerLookup.tracking(owner)) send(id, viewer, false);
            }
            dirty.clear();
        });
        EntityTrackingEvents.START_TRACKING.register((entity, viewer) -> {
            // A new viewer gets the stored style at once instead of waiting for the next flush,
            // and send does nothing if no style is stored.
            if (entity instanceof class_3222 owner) send(owner.method_5667(), viewer, false);
        });
        EntityTrackingEvents.STOP_TRACKING.register((entity, viewer) -> {
            if (entity instanceof class_3222 owner) send(owner.method_5667(), viewer, true);
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler,s)->{
            var id=handler.field_14140.method_5667();styles.remove(id);dirty.remove(id);
            // Every online player is told to drop the style, whether or not they were tracking the
            // player who left.
            for (var viewer : s.method_3760().method_14571()) send(id,viewer,true);
        });
        // Keeps styles from one server run out of the next in the same process.
        ServerLifecycleEvents.SERVER_STOPPED.register(s-> {styles.clear(); dirty.clear();});
    }

    private static void send(UUID id, class_3222 viewer, boolean removed) {
        var style = styles.get(id);
        // Removals go out even with no stored style, and clients that cannot receive State are
        // skipped.
        if ((removed || style != null) && ServerPlayNetworking.canSend(viewer, State.ID))
            ServerPlayNetworking.send(viewer,new State(id,removed?WardrobeStyle.EMPTY:style,removed));
    }
}
