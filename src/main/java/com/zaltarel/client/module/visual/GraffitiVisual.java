/*
 * Keeps at most one image spray per player and draws it as a flat quad on the block face where it
 * was placed. The place and remove commands, the server relay packets and local preview all end in
 * receive or remove. Reading and decoding run on one background worker, and each result comes back
 * to the client thread before any shared state changes. The sprays, loading, sequence and busy
 * fields are only changed on the client thread. A world change or disconnect drops every spray and
 * pending decode.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.asset.AssetTextureManager;
import com.zaltarel.client.asset.GraffitiImage;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.LinearTexture;
import com.zaltarel.client.render.VisualBudget;
import com.zaltarel.client.render.WorldRenderUtil;
import com.zaltarel.network.GraffitiProtocol;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientWorldEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_1011;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3965;

/**
 * One decoded spray per player, drawn on the block face it was placed on.
 */
public final class GraffitiVisual implements VisualModule {
    /**
     * Insertion order makes the first key the oldest spray, which receive evicts when the cap of
     * 64 is reached. A player who sprays again is removed first, so their new spray moves to the
     * end.
     */
    private static final Map<UUID, Spray> sprays = new LinkedHashMap<>();
    /**
     * Maps each owner to the token of their newest pending decode. A result whose token no longer
     * matches is thrown away, so only the latest packet per owner takes effect.
     */
    private static final Map<UUID, Long> loading = new HashMap<>();
    /**
     * Source of those tokens. Each receive takes the next value, so a later packet always gets a
     * larger token than an earlier one.
     */
    private static long sequence;
    // Single daemon worker with a bounded queue; extra jobs are rejected.
    private static final ExecutorService WORKER = new ThreadPoolExecutor(
            1, 1, 0, TimeUnit.SECONDS, new ArrayBlockingQueue<>(64), runnable -> {
                // The thread is a daemon, so a queued job cannot keep the JVM alive at exit.
                Thread thread = new Thread(runnable, "Bubbles graffiti");
                thread.setDaemon(true);
                return thread;
            }, new ThreadPoolExecutor.AbortPolicy());
    // Blocks new placements between submit and main-thread completion.
    private static boolean busy;

    /**
     * Counts finished sprays only; decodes still pending in loading are not included.
     */
    public static int activeImages() {
        return sprays.size();
    }

    @Override
    public VisualFeature feature() {
        return VisualFeature.GRAFFITI;
    }

    public static void init() {
        // The protocol is registered before the receiver below is attached to its State id.
        GraffitiProtocol.register();
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, access) ->
                dispatcher.register(ClientCommandManager.literal("bubbles")
                        .then(ClientCommandManager.literal("graffiti").executes(context -> {
                            place();
                            return 1;
                        })
                        .then(ClientCommandManager.literal("remove").executes(context -> {
                            erase();
                            return 1;
                        })))));
        ClientPlayNetworking.registerGlobalReceiver(GraffitiProtocol.State.ID, (packet, context) -> {
            // A removal packet needs no image, so it skips validation and decoding.
            if (packet.removed()) {
                remove(packet.owner());
            } else {
                // The level is captured at arrival so that a decode finishing after a world change
                // can be recognised and dropped.
                receive(packet, context.client().field_1687);
            }
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> clear());
        ClientWorldEvents.AFTER_CLIENT_WORLD_CHANGE.register((client, level) -> clear());
    }

    /**
     * Shared sprays need both a live network handler and a server that accepts the Place packet.
     */
    public static boolean supported() {
        class_310 mc = class_310.method_1551();
        return mc.method_1562() != null && ClientPlayNetworking.canSend(GraffitiProtocol.Place.ID);
    }

    private static void receive(GraffitiProtocol.State packet, Object forLevel) {
        // Packets for no level, with an invalid image, or with a size outside 50 to 200 are
        // dropped before any token is used.
        if (forLevel == null || !GraffitiProtocol.validImage(packet.png())
                || packet.size() < 50 || packet.size() > 200) {
            return;
        }
        // At most 64 owners can wait at once, but an owner who is already waiting may still
        // replace their own pending packet.
        if (!loading.containsKey(packet.owner()) && loading.size() >= 64) {
            return;
        }
        // If the same owner sends packets A then B, B gets the larger token and overwrites A's
        // entry, so A's decode fails the check below.
        long token = ++sequence;
        loading.put(packet.owner(), token);
        try {
            WORKER.execute(() -> {
                class_1011 decoded;
                try {
                    // Decoding happens off the client thread; the image is handed back to the
                    // client thread and not touched here again.
                    decoded = class_1011.method_4309(new ByteArrayInputStream(packet.png()));
                } catch (Exception ignored) {
                    // Uses the two-argument remove so that a failed old decode cannot clear a
                    // newer pending entry for the same owner.
                    class_310.method_1551().execute(() -> loading.remove(packet.owner(), token));
                    return;
                }
                class_310.method_1551().execute(() -> {
                    class_310 minecraft = class_310.method_1551();
                    // The decoded image is closed when the world changed or a newer packet or
                    // removal superseded this one. Without this it would leak.
                    if (minecraft.field_1687 != forLevel || !Objects.equals(loading.get(packet.owner()), token)) {
                        decoded.close();
                        return;
                    }
                    loading.remove(packet.owner());
                    // Frees any earlier spray texture for this owner before the same id is
                    // registered again.
                    remove(packet.owner());
                    // Only reached for a new owner at the cap, since an existing owner was just
                    // removed. Evicting the oldest keeps the total at 64.
                    if (sprays.size() >= 64) {
                        remove(sprays.keySet().iterator().next());
                    }
                    // The texture id is derived from the owner, so each player has exactly one
                    // slot.
                    class_2960 id = ZaltaRelClient.id("graffiti/" + packet.owner());
                    LinearTexture texture = new LinearTexture(() -> "Bubbles graffiti", decoded);
                    try {
                        minecraft.method_1531().method_4616(id, texture);
                        sprays.put(packet.owner(), new Spray(packet.block(), packet.face(), packet.size(), id, forLevel));
                    } catch (RuntimeException alreadyErased) {
                        texture.close();
                    }
                });
            });
        } catch (RejectedExecutionException full) {
            // A full worker queue drops the packet and clears its own token only.
            loading.remove(packet.owner(), token);
        }
    }

    /**
     * Checks run in order: busy flag, player and level, relay support in shared mode, the targeted
     * block, and the configured file. Each failure shows a message and returns before any work
     * starts.
     */
    public static void place() {
        class_310 mc = class_310.method_1551();
        BubblesConfig config = ZaltaRelClient.config();
        // busy stays set from submit until the result reaches the client thread, which stops
        // overlapping placements.
        if (busy || mc.field_1724 == null || mc.field_1687 == null) return;
        if (config.appearance.shareGraffiti && !supported()) {
            message("This server has no graffiti relay; select Local to preview.",
                    "На сервере нет поддержки граффити. Выбери локальный режим для предпросмотра.");
            return;
        }
        // Ray test up to 5 blocks ahead. The result must be a block hit on a block the check
        // treats as solid.
        class_239 target = mc.field_1724.method_5745(5.0D, 1F, false);
        if (!(target instanceof class_3965 hit)
                || hit.method_17783() != class_239.class_240.field_1332
                || !mc.field_1687.method_8320(hit.method_17777()).method_26216()) {
            message("Aim at a solid block within 5 blocks.",
                    "Наведи прицел на сплошной блок не дальше 5 блоков.");
            return;
        }
        if (config.appearance.graffitiFile.isBlank()) {
            message("Import a graffiti image first.", "Сначала загрузи картинку граффити.");
            return;
        }
        // These values are captured now because the player may change config, aim or world before
        // the worker finishes.
        Path source = AssetTextureManager.pathFor(AssetTextureManager.Slot.GRAFFITI, config);
        Object forLevel = mc.field_1687;
        UUID owner = mc.field_1724.method_5667();
        int size = config.appearance.graffitiSize;
        boolean shared = config.appearance.shareGraffiti;
        busy = true;
        try {
            WORKER.execute(() -> {
                byte[] png = null;
                try {
                    // Files over 1048576 bytes (1 MiB) are never read. Read or encode errors leave
                    // png null, which is reported below.
                    if (Files.size(source) <= 1048576L) {
                        png = GraffitiImage.encode(Files.readAllBytes(source));
                    }
                } catch (Exception ignored) {
                }
                byte[] image = png;
                mc.execute(() -> {
                    // Cleared before the stale checks so that a world or config change cannot
                    // leave placement blocked forever.
                    busy = false;
                    // The config is compared by identity; a replaced config object counts as stale
                    // and the result is dropped.
                    if (mc.field_1687 != forLevel || ZaltaRelClient.config() != config) return;
                    if (image == null) {
                        message("Could not read the image. Import it again.",
                                "Не удалось прочитать картинку. Загрузи её заново.");
                        return;
                    }
                    // Turns the feature on so that the spray just placed is drawn.
                    config.graffiti.enabled = true;
                    if (shared && supported()) {
                        ClientPlayNetworking.send(new GraffitiProtocol.Place(image, size, false));
                    } else if (!shared) {
                        // Local mode: show the spray directly without a server round trip.
                        receive(new GraffitiProtocol.State(owner, hit.method_17777(), hit.method_17780(), size, image, false),
                                forLevel);
                    }
                });
            });
        } catch (RejectedExecutionException busyNow) {
            // The job never ran, so the flag is cleared here; otherwise no later placement could
            // start.
            busy = false;
            message("Images are still loading. Try again shortly.",
                    "Картинки ещё загружаются. Попробуй через секунду.");
        }
    }

    /**
     * The local spray is removed right away. The server is told only when it supports the relay.
     */
    public static void erase() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        remove(mc.field_1724.method_5667());
        if (supported()) {
            // An empty image with the removed flag set asks the server to clear this player's
            // spray; the size is unused for a removal.
            ClientPlayNetworking.send(new GraffitiProtocol.Place(new byte[0], 100, true));
        }
    }

    /**
     * Also drops any pending decode, so a result still in flight for this owner fails its token
     * check and is closed.
     */
    private static void remove(UUID owner) {
        loading.remove(owner);
        Spray spray = sprays.remove(owner);
        if (spray != null) {
            // The render helper lets go of the image before the texture manager destroys it.
            WorldRenderUtil.releaseImage(spray.image);
            class_310.method_1551().method_1531().method_4615(spray.image);
        }
    }

    private static void clear() {
        // Iterates over a copy because remove changes the map during the loop.
        for (UUID owner : List.copyOf(sprays.keySet())) {
            remove(owner);
        }
        loading.clear();
    }

    @Override
    public void renderWorld(WorldRenderContext context, class_310 client, BubblesConfig config, float delta) {
        for (Spray spray : sprays.values()) {
            // Sprays from another level, or beyond a distance measure of 1024 from the player to
            // the block centre, are skipped.
            if (spray.level != client.field_1687 || client.field_1724.method_5707(class_243.method_24953(spray.block))
                    > 1024.0D) {
                continue;
            }
            // Skip sprays whose block is no longer solid.
            if (!client.field_1687.method_8320(spray.block).method_26216()) continue;
            // Unit vector pointing out of the sprayed face.
            class_243 normal = class_243.method_24954(spray.face.method_62675());
            // Just proud of the surface, so it neither z-fights nor floats away.
            class_243 center = class_243.method_24953(spray.block).method_1019(normal.method_1021(0.502D));
            if (!VisualBudget.visible(center, 2D)) continue;
            // On top and bottom faces world-up is parallel to the normal and its cross product
            // would be zero, so negative Z is used as up there.
            class_243 up = spray.face.method_10166() == class_2350.class_2351.field_11052
                    ? new class_243(0D, 0D, -1D) : new class_243(0D, 1D, 0D);
            class_243 right = up.method_1036(normal).method_1029();
            // Half the edge length in blocks: size 100 gives 0.5, a full face; 50 gives a
            // half-block quad; 200 gives a quad two blocks wide.
            double half = spray.size / 200D;
            up = up.method_1021(half);
            right = right.method_1021(half);
            // The corners are passed as left-top, left-bottom, right-bottom, right-top around the
            // centre.
            WorldRenderUtil.imageQuad(context, spray.image,
                    center.method_1020(right).method_1019(up), center.method_1020(right).method_1020(up),
                    center.method_1019(right).method_1020(up), center.method_1019(right).method_1019(up));
        }
    }

    /**
     * BubblesText.text picks the English or Russian string from the config. Nothing is shown when
     * there is no player.
     */
    private static void message(String en, String ru) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null) {
            mc.field_1724.method_7353(class_2561.method_43470(BubblesText.text(
                    ZaltaRelClient.config(), en, ru)), true);
        }
    }

    /**
     * The level is kept as a plain object and only compared by identity with the client's current
     * level.
     */
    private record Spray(class_2338 block, class_2350 face, int size, class_2960 image, Object level) {}
}
