/*
 * Defines the two custom packets of the badge relay and their codecs. Hello goes client to server
 * with a single boolean. Peers goes server to client with a list of player UUIDs, capped at LIMIT
 * both when built and when decoded. register adds both types to Fabric's payload registry at most
 * once.
 */
package com.zaltarel.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Wire contract for the Fabric public badge relay. */
public final class BadgeProtocol {
    /**
     * Upper bound on UUIDs per Peers packet. BadgeRelay also uses it as the roster capacity, so
     * any snapshot fits.
     */
    public static final int LIMIT = 512;
    private static boolean registered;

    /**
     * Synchronized with a flag, so repeated or concurrent calls register the payload types only
     * once.
     */
    public static synchronized void register() {
        if (registered) return;
        registered = true;
        PayloadTypeRegistry.playC2S().register(Hello.ID, Hello.CODEC);
        PayloadTypeRegistry.playS2C().register(Peers.ID, Peers.CODEC);
    }

    public record Hello(boolean enabled) implements class_8710 {
        public static final class_8710.class_9154<Hello> ID =
                new class_8710.class_9154<>(class_2960.method_60655("zaltarel", "badge_hello_v1"));
        public static final class_9139<class_9129, Hello> CODEC =
                class_9139.method_56437(
                        (buffer, value) -> buffer.method_52964(value.enabled),
                        buffer -> new Hello(buffer.readBoolean()));

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    public record Peers(List<UUID> players) implements class_8710 {
        public static final class_8710.class_9154<Peers> ID =
                new class_8710.class_9154<>(class_2960.method_60655("zaltarel", "badge_peers_v1"));
        public static final class_9139<class_9129, Peers> CODEC =
                class_9139.method_56437(
                        (buffer, value) -> {
                            // Writes the count, then each UUID in list order. The decoder reads
                            // them back in the same order.
                            buffer.method_10804(value.players.size());
                            for (UUID player : value.players) buffer.method_10797(player);
                        },
                        buffer -> {
                            int size = buffer.method_10816();
                            // The count is checked before the list is sized from it. Negative
                            // values or values above LIMIT abort decoding.
                            if (size < 0 || size > LIMIT) throw new IllegalArgumentException("Invalid Bubbles peer count");
                            List<UUID> players = new ArrayList<>(size);
                            for (int i = 0; i < size; i++) players.add(buffer.method_10790());
                            return new Peers(players);
                        });

        public Peers {
            // Stores an unmodifiable copy. Null lists or null elements throw NullPointerException,
            // and lists over LIMIT are rejected, so encoding never writes a count the decoder
            // would refuse.
            players = List.copyOf(players);
            if (players.size() > LIMIT) throw new IllegalArgumentException("Peer list too large");
        }

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
}
