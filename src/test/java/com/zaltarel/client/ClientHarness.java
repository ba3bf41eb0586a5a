/*
 * Base class for client tests. One Launcher host is shared by the whole JVM, while each test class
 * gets its own game directory through the fabric.gameDir property. Before every test the host is
 * reset to a known state. Subclasses drive the game with text actions through run and then inspect
 * host.log, drawn frames or private fields, and waitFor polls for work the mod finishes in the
 * background.
 */
package com.zaltarel.client;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.fail;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import com.zaltarel.client.config.BubblesConfig;

import host.Launcher;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_746;

/**
 * The client as the launcher starts it: one host a test JVM, its own game directory for each test
 * class, and before each test default settings, no screen open and a plain world with the player alone.
 */
public abstract class ClientHarness {
    @TempDir static Path game;
    protected static Launcher host;
    protected static class_310 client;
    protected static class_746 player;

    @BeforeAll
    static void startHost() throws ReflectiveOperationException {
        System.setProperty("fabric.gameDir", game.toString());
        // Read before Launcher.get, so the wait below runs only for the first test class in the
        // JVM.
        boolean first = host == null;
        host = Launcher.get();
        client = host.client;
        player = host.player;
        // The community client writes its queue once, on its own thread, at the first tick after reading it: that write
        // lands now, not while a test class's game directory is being deleted.
        if (first) waitFor(() -> {
            // Each poll advances the game one tick until the queue file appears under this class's
            // directory.
            run("tick");
            return Files.exists(game.resolve("config/zaltarel/community-metrics.json"));
        }, "the community queue's first write");
    }

    @BeforeEach
    void freshGame() {
        // Set again before every test so the property names this class's directory, even if it was
        // changed after @BeforeAll.
        System.setProperty("fabric.gameDir", game.toString());
        client.method_1507(null);
        ZaltaRelClient.previewConfig(BubblesConfig.defaults());
        for (class_1297 entity : host.world.method_18112())
            if (entity != player && !(entity instanceof net.minecraft.class_745)) host.world.method_2945(entity.method_5628(), class_1297.class_5529.field_26999);
        // Puts the player at a block centre with yaw and pitch 0; tests rely on this spot, such as
        // aiming at a block placed ahead.
        player.method_5808(0.5, 64, 0.5, 0, 0);
        player.method_6033(20);
        // Fills every inventory slot with class_1799.field_8037.
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) player.method_31548().method_5447(slot, class_1799.field_8037);
        // Cleared last, so assertions only see log lines from the test itself.
        host.log.clear();
    }

    protected static BubblesConfig config() {
        return ZaltaRelClient.config();
    }

    protected static void run(String... actions) {
        for (String action : actions) host.run(action);
    }

    /** The texts a frame drew (vanilla text draws; the smooth renderer queues glyph batches instead). */
    protected static List<String> texts(class_332 frame) {
        // The kind "texture" also starts with "text", so it has to be excluded explicitly.
        return frame.drawn().stream().filter(d -> d.kind().startsWith("text") && !d.kind().equals("texture")).map(class_332.Drawn::detail).toList();
    }

    /** A private field of the mod's own object, as the mod's runtime checks read them. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField sees only fields declared on the runtime class itself; an unknown
            // name fails the test with an AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits (at most 30 s) for work the mod does in the background, such as an import. */
    protected static void waitFor(BooleanSupplier done, String what) {
        // The condition is checked before the deadline, so one that is already true returns at
        // once; otherwise it is polled every 20 ms.
        long end = System.nanoTime() + 30_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test instead of going on with an unfinished
                // condition.
                throw new AssertionError(e);
            }
        }
    }
}
