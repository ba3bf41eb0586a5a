// Stand-in for Minecraft's MinecraftServer: counts ticks, holds the worlds and the players, decides who
// tracks whom (every other player in the same world) and calls the Fabric server events as the real
// one does. No game logic.
package net.minecraft.server;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_8710;

public class MinecraftServer {
    public static final class_5321<class_1937> OVERWORLD = new class_5321<>(class_2960.method_60655("minecraft", "overworld"));

    private final class_3324 players = new class_3324();
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final Map<class_1297, Set<class_3222>> trackers = new HashMap<>();
    private final class_2170 commands = new class_2170();
    private int ticks;

    public MinecraftServer() {
        worlds.put(OVERWORLD, new class_3218(this, OVERWORLD));
    }

    public int method_3780() { return ticks; }
    public class_3324 method_3760() { return players; }
    public class_2170 method_3734() { return commands; }
    public class_2168 method_3739() { return new class_2168(false); }
    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }

    public class_3218 addWorld(class_5321<class_1937> key) {
        return worlds.computeIfAbsent(key, k -> new class_3218(this, k));
    }

    public void removeWorld(class_5321<class_1937> key) {
        worlds.remove(key);
    }

    /**
     * A player joins with a modded client, whose payloads go to {@code client}: its connection accepts every
     * registered server-to-client payload.
     */
    public class_3222 join(String name, UUID id, Consumer<class_8710> client) {
        // Only JOIN is fired for a new player; the Fabric API fires INIT before JOIN on a real
        // server.
        class_3222 player = new class_3222(method_3847(OVERWORLD), id, name);
        player.field_13987.client = client;
        player.field_13987.channels.addAll(PayloadTypeRegistry.playS2C().ids());
        players.add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, payload -> ServerPlayNetworking.send(player, payload), this);
        updateTracking();
        return player;
    }

    public void leave(class_3222 player) {
        player.field_13987.connected = false;
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, this);
        player.removed = true;
        players.remove(player);
        updateTracking();
    }

    /**
     * Only END_SERVER_TICK fires here; the Fabric API also fires START_SERVER_TICK at the start of
     * every real tick.
     */
    public void tick() {
        ticks++;
        updateTracking();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /**
     * Only SERVER_STOPPED is fired, after every player has left; the Fabric API also fires
     * SERVER_STOPPING before a real server shuts down.
     */
    public void stop() {
        for (class_3222 player : players.method_14571()) leave(player);
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }

    public Collection<class_3222> trackers(class_1297 entity) {
        return List.copyOf(trackers.getOrDefault(entity, Set.of()));
    }

    /**
     * Only players are ever tracked here, and only on join, leave and each tick; a real server
     * tracks other entities as well, within tracking range.
     */
    private void updateTracking() {
        List<class_3222> online = players.method_14571();
        for (class_1297 entity : List.copyOf(trackers.keySet()))
            for (class_3222 viewer : List.copyOf(trackers.get(entity)))
                if (!online.contains(entity) || !online.contains(viewer) || entity.method_73183() != viewer.method_73183()) {
                    trackers.get(entity).remove(viewer);
                    EntityTrackingEvents.STOP_TRACKING.invoker().onStopTracking(entity, viewer);
                }
        trackers.keySet().removeIf(entity -> !online.contains(entity));
        for (class_3222 entity : online)
            for (class_3222 viewer : online)
                if (entity != viewer && entity.method_73183() == viewer.method_73183()
                        && trackers.computeIfAbsent(entity, e -> new LinkedHashSet<>()).add(viewer))
                    EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(entity, viewer);
    }
}
