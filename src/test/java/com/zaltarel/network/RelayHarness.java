package com.zaltarel.network;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

/** A stand-in server with the relay started as its entrypoint starts it, and players whose received payloads are kept. */
abstract class RelayHarness {
    final MinecraftServer server = new MinecraftServer();

    @BeforeAll
    static void start() {
        new BadgeRelay().onInitialize();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    class_3222 join(String name, List<class_8710> inbox) {
        // The UUID is derived from the name bytes, so a name always maps to the same id, in every
        // test.
        return server.join(name, UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), inbox::add);
    }

    void send(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.receive(player, payload);
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) server.tick();
    }

    /**
     * Keeps inbox order, so getFirst and getLast on the result mean earliest and latest of that
     * type.
     */
    static <T> List<T> of(List<class_8710> inbox, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (class_8710 payload : inbox) if (type.isInstance(payload)) found.add(type.cast(payload));
        return found;
    }
}
