/*
 * Sets up a development-only test between two game instances: a client command opens the
 * integrated server on a loopback port, and server and client hooks then stage and record the
 * session. When a player named BVObserver joins after the listener is bound, that player's UUID is
 * stored, and the next server tick that finds them teleports them and sets creative mode. With the
 * bubbles.syncCapture property set, a client tick counter takes periodic screenshots and logs the
 * ClientStyles state of other players. Other subcommands trigger emotes, toggle cosmetic sharing
 * or open the sharing screen.
 */
package com.zaltarel.client.util;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.emote.Emote;
import com.zaltarel.client.emote.EmoteController;
import com.zaltarel.client.gui.SharingScreen;
import com.zaltarel.client.network.ClientStyles;

import java.net.InetAddress;
import java.util.Locale;
import java.util.UUID;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1132;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_742;

import org.slf4j.LoggerFactory;

/**
 * Development-only two-instance network test. Normal builds ignore all of this;
 * the host command starts a localhost listener only after the owner chooses it.
 */
public final class DevelopmentSync {
    /**
     * True once synctesthost has opened the listener; it is cleared when the server stops, so a
     * later world can host again.
     */
    private static boolean bound;
    /**
     * UUID of a joined BVObserver waiting to be positioned; it is cleared once used or when the
     * server stops.
     */
    private static UUID pendingObserver;
    /**
     * Counts only ticks where capture is on and a player and world exist, so world loading does
     * not advance it.
     */
    private static int captureTicks;

    public static void register() {
        // Outside a development environment no hook or command is registered at all.
        if (!FabricLoader.getInstance().isDevelopmentEnvironment()) return;
        ServerLifecycleEvents.SERVER_STOPPED.register(s -> { bound = false; pendingObserver = null; });
        ServerTickEvents.END_SERVER_TICK.register((ServerTickEvents.EndTick) server -> {
            // The UUID is kept until the server player list resolves it, then cleared, so the two
            // commands run once for each join.
            if (pendingObserver == null || server.method_3760().method_14602(pendingObserver) == null) return;
            pendingObserver = null;
            server.method_3734().method_44252(server.method_3739(), "tp BVObserver 400.5 150 377.5 0 0");
            server.method_3734().method_44252(server.method_3739(), "gamemode creative BVObserver");
        });
        ClientTickEvents.END_CLIENT_TICK.register((ClientTickEvents.EndTick) client -> {
            if (!Boolean.getBoolean("bubbles.syncCapture") || client.field_1724 == null || client.field_1687 == null) return;
            // Every 100th counted tick saves a numbered shot, so tick 300 writes sync-003.png;
            // before the 3,000-tick cutoff this gives 30 files.
            if (++captureTicks % 100 == 0) {
                class_318.method_22690(client.field_1697,
                        String.format(Locale.ROOT, "sync-%03d.png", captureTicks / 100),
                        client.method_1522(), 1, text -> LoggerFactory.getLogger("ZaltaRel").info("Sync capture: {}", text.getString()));
                // Only other players are probed; the log records each one's appearance and
                // playback looked up by method_5628.
                for (class_742 player : client.field_1687.method_18456()) {
                    if (player != client.field_1724) {
                        LoggerFactory.getLogger("ZaltaRel").info("Sync probe: {} appearance={} playback={}",
                                player.method_5477().getString(), ClientStyles.appearance(player.method_5628()),
                                ClientStyles.playback(player.method_5628()));
                    }
                }
            }
            // Close the client once enough capture ticks have passed.
            if (captureTicks >= 3_000) client.method_1592();
        });
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // The observer is moved into place on the next server tick.
            if (bound && handler.field_14140.method_5477().getString().equals("BVObserver")) {
                pendingObserver = handler.field_14140.method_5667();
            }
        });
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, access) -> dispatcher.register(
                ClientCommandManager.literal("bubbles")
                        .then(ClientCommandManager.literal("synctesthost").executes(context -> {
                            // Returns 0 without feedback if there is no integrated server from
                            // method_1576 or the listener is already bound.
                            class_1132 server = class_310.method_1551().method_1576();
                            if (server == null || bound) return 0;
                            // The listener is opened on the server thread; bound becomes true only
                            // if method_14354 did not throw, and the host teleport runs after
                            // that.
                            server.execute(() -> {
                                try {
                                    server.method_3864(false);
                                    // Binds only to the loopback address on port 25586, so the
                                    // second instance must connect from the same machine.
                                    server.method_3787().method_14354(InetAddress.getLoopbackAddress(), 25586);
                                    bound = true;
                                    server.method_3734().method_44252(server.method_3739(), "tp BVHost 400.5 150 381.5 180 0");
                                    LoggerFactory.getLogger("ZaltaRel").info("Sync test listener: localhost:25586");
                                } catch (Exception exception) {
                                    LoggerFactory.getLogger("ZaltaRel").error("Sync test listener failed", exception);
                                }
                            });
                            ((FabricClientCommandSource)context.getSource()).sendFeedback(class_2561.method_43470(
                                    "Development sync host: localhost:25586"));
                            // The feedback is sent straight away, before the scheduled server task
                            // has run, so it does not confirm that the bind succeeded.
                            return 1;
                        }))
                        .then(ClientCommandManager.literal("syncwave").executes(context -> {
                            // Sets the live config's emote duration to 400 ticks before playing
                            // WAVE, and this also affects later emotes.
                            ZaltaRelClient.config().emotes.durationTicks = 400;
                            EmoteController.play(Emote.WAVE);
                            return 1;
                        }))
                        .then(ClientCommandManager.literal("syncstop").executes(context -> {
                            EmoteController.stop();
                            return 1;
                        }))
                        .then(ClientCommandManager.literal("syncsharing").executes(context -> {
                            BubblesConfig.Sharing sharing = ZaltaRelClient.config().sharing;
                            // Flips the cosmetics sharing flag on the live config object each time
                            // the command runs.
                            sharing.cosmetics = !sharing.cosmetics;
                            return 1;
                        }))
                        .then(ClientCommandManager.literal("syncsettings").executes(context -> {
                            // SharingScreen is opened with null as its argument.
                            class_310.method_1551().method_1507(new SharingScreen(null));
                            return 1;
                        }))));
    }
}
