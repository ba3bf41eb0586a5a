/*
 * Collects anonymous feature-usage counters into a Pending batch, saves them to a JSON file and
 * uploads them as JSON POST requests, and also sends one-off issue reports. tick samples at most
 * once per second into the queued batch under LOCK. flush moves queued into sending and posts it,
 * and clears sending only on a 2xx status, so a failed batch is resent later under the same
 * batchId. tick does nothing until load has finished. File reads and writes run on the single IO
 * thread, which is also the HttpClient executor, and state holds the latest status text for the
 * UI.
 */
package com.zaltarel.client.community;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.render.VisualBudget;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

import org.slf4j.LoggerFactory;

public final class CommunityClient {
    private static final Gson JSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * With a single thread, persist jobs run one at a time in the order they were submitted, so an
     * older snapshot never overwrites a newer one. The thread is a daemon, so it does not keep the
     * JVM running.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Bubbles community client");
        t.setDaemon(true);
        return t;
    });
    private static final HttpClient HTTP = HttpClient.newBuilder()
        .connectTimeout(Duration.ofSeconds(5)).followRedirects(HttpClient.Redirect.NEVER).executor(IO).build();
    /**
     * Every read or write of queued and sending goes through this lock.
     */
    private static final Object LOCK = new Object();
    /**
     * queued gathers new samples. sending holds a batch taken for upload and stays non-null until
     * a 2xx response, including across restarts.
     */
    private static Pending queued = new Pending(), sending;
    /**
     * Holds each feature's enabled state from the previous sample so that changes can be counted
     * as toggles.
     */
    private static final EnumMap<VisualFeature, Boolean> previous = new EnumMap<>(VisualFeature.class);
    /**
     * System.nanoTime stamps; a lastSample of 0 means the next sample is the first one.
     */
    private static long lastSample, lastPersist, lastAttempt;
    /**
     * volatile because these are written on the IO thread and read from tick.
     */
    private static volatile boolean loaded, requestActive;
    private static boolean consentWasEnabled, privacyInitialized;
    private static volatile String state = "";

    private CommunityClient() {}

    /**
     * Files of 2,000,000 bytes or more are skipped. Pending.safe fills fields that the JSON left
     * null, and loaded is set in finally so that a damaged file still lets tick start with an
     * empty queue.
     */
    public static void load() {
        IO.execute(() -> {
            Path path = path();
            try {
                if (Files.isRegularFile(path) && Files.size(path) < 2_000_000L) {
                    Store stored = JSON.fromJson(Files.readString(path), Store.class);
                    synchronized (LOCK) {
                        if (stored != null) {
                            queued = Pending.safe(stored.queued);
                            sending = stored.sending == null ? null : Pending.safe(stored.sending);
                        }
                    }
                }
            } catch (Exception error) {
                LoggerFactory.getLogger("ZaltaRel/Community").warn("Ignoring damaged local metrics queue", error);
            } finally { loaded = true; }
        });
    }

    public static void tick(class_310 client, BubblesConfig config) {
        // If tick sampled before load ran, its counts could be overwritten when load replaces
        // queued.
        if (!loaded) return;
        long now = System.nanoTime();
        if (!config.community.analyticsEnabled) {
            previous.clear();
            lastSample = 0L;
            // When a request is in flight this returns without touching the flags, so the discard
            // is tried again on a later tick.
            if (!privacyInitialized || consentWasEnabled) {
                // Never upload data accumulated before privacy settings were loaded at startup.
                // The same rule prevents a revoked session from sending its final interval after opt-out.
                if (!requestActive) {
                    synchronized (LOCK) {
                        queued = new Pending();
                        sending = null;
                    }
                    persistAsync();
                } else return;
            }
            privacyInitialized = true;
            consentWasEnabled = false;
            return;
        }
        privacyInitialized = true;
        consentWasEnabled = true;
        // No sample is taken here and lastSample is kept, so the next sample's interval spans the
        // gap but is clamped below.
        if (client.field_1687 == null || client.field_1724 == null || client.method_1493()) return;
        if (lastSample != 0L && now - lastSample < 1_000_000_000L) return;
        long deltaNs = lastSample == 0L ? 1_000_000_000L : now - lastSample;
        // Whole seconds are truncated and then clamped to 1..5. For example, 2.7 s counts 2, a 40
        // s gap counts 5, and the first sample counts 1.
        long seconds = lastSample == 0L ? 1 : Math.clamp(deltaNs / 1_000_000_000L, 1, 5);
        lastSample = now;
        synchronized (LOCK) {
            queued.sessionSeconds += seconds;
            // Every feature gets a key while analytics is enabled, so a batch lists
            // each feature even if it was not active during that batch.
            for (VisualFeature feature : VisualFeature.values()) {
                boolean enabled = config.enabled(feature);
                queued.activeSeconds.putIfAbsent(feature.id(), 0L);
                Boolean was = previous.put(feature, enabled);
                // A toggle is counted only when there is an earlier state that differs, so the
                // first sample after previous is cleared records state without counting a toggle.
                if (was != null && was != enabled) queued.toggles.merge(feature.id(), 1L, Long::sum);
                if (enabled) queued.activeSeconds.merge(feature.id(), seconds, Long::sum);
            }
            if (config.community.includePerformance) {
                // Each sample adds at most 1000 to fpsTotal, which keeps the average bounded,
                // while the bucket uses the uncapped value.
                int fps = Math.max(0, client.method_47599());
                queued.fpsSamples++;
                queued.fpsTotal += Math.min(fps, 1000);
                queued.fpsBuckets.merge(fpsBucket(fps), 1L, Long::sum);
                queued.adaptiveLevels.merge(Integer.toString(VisualBudget.adaptiveLevel()), 1L, Long::sum);
            }
        }
        // flush sets lastAttempt only when it starts a request, so while it has nothing to send it
        // is called again on every sample.
        if (now - lastPersist > 60_000_000_000L) { lastPersist = now; persistAsync(); }
        if (now - lastAttempt > 300_000_000_000L) flush(false);
    }

    public static void flushNow() { flush(true); }

    private static void flush(boolean manual) {
        BubblesConfig config = ZaltaRelClient.config();
        URI endpoint = endpoint(config);
        if (!config.community.analyticsEnabled) { state = tr("Anonymous analytics are disabled", "Анонимная аналитика выключена"); return; }
        if (endpoint == null) { state = tr("Community server is not configured", "Сервер сообщества не настроен"); return; }
        Pending batch;
        synchronized (LOCK) {
            if (requestActive) return;
            // A sending batch left by a failed upload or restored from disk is resent before any
            // new data is taken, while queued keeps growing.
            if (sending == null) {
                if (queued.empty()) { state = tr("No new data yet", "Новых данных пока нет"); return; }
                sending = queued;
                queued = new Pending();
            }
            batch = sending;
            requestActive = true;
        }
        lastAttempt = System.nanoTime();
        state = tr("Sending anonymous statistics…", "Отправка анонимной статистики…");
        // Persisting before the post means the move into sending survives a crash while the
        // request is open.
        persistAsync();
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("schema", 1);
        payload.put("batchId", batch.batchId);
        payload.put("version", version());
        payload.put("locale", config.general.language.name());
        payload.put("quality", config.general.quality.name());
        payload.put("sessionSeconds", batch.sessionSeconds);
        payload.put("features", featureRows(batch));
        if (config.community.includePerformance) {
            // The average is rounded; for example, fpsTotal 5400 over 90 samples sends 60, and
            // zero samples sends 0.
            payload.put("fpsAverage", batch.fpsSamples == 0 ? 0 : Math.round((double) batch.fpsTotal / batch.fpsSamples));
            payload.put("fpsBuckets", batch.fpsBuckets);
            payload.put("adaptiveLevels", batch.adaptiveLevels);
        }
        // requestActive is reset on every outcome, so the next flush can start. On failure sending
        // is kept, so the same batch is retried.
        post(endpoint, "/api/v1/metrics", JSON.toJson(payload)).whenComplete((code, error) -> {
            synchronized (LOCK) {
                requestActive = false;
                if (error == null && code >= 200 && code < 300) sending = null;
            }
            state = error == null && code >= 200 && code < 300
                ? tr("Anonymous statistics sent", "Анонимная статистика отправлена")
                : tr("Server unavailable; data kept for retry", "Сервер недоступен; данные сохранены для повторной отправки");
            persistAsync();
        });
    }

    /**
     * Inputs are cleaned before the length checks. For example, the title "  hi " becomes "hi",
     * which is 2 characters and is rejected. Early messages go to callback on the calling thread,
     * and the final result is passed through class_310.method_1551().execute.
     */
    public static void submitIssue(String category, String title, String details, boolean diagnostics,
                                   Consumer<String> callback) {
        BubblesConfig config = ZaltaRelClient.config();
        URI endpoint = endpoint(config);
        String cleanTitle = clean(title, 120), cleanDetails = clean(details, 1600), cleanCategory = clean(category, 32);
        if (cleanTitle.length() < 4 || cleanDetails.length() < 10) {
            callback.accept(tr("Describe the problem in more detail", "Опиши проблему подробнее"));
            return;
        }
        if (endpoint == null) { callback.accept(tr("Community server is not configured", "Сервер сообщества не настроен")); return; }
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("schema", 1);
        payload.put("category", cleanCategory);
        payload.put("title", cleanTitle);
        payload.put("details", cleanDetails);
        payload.put("version", version());
        payload.put("locale", config.general.language.name());
        // Diagnostics are attached only when the caller asks for them and list the ids of features
        // that config reports as enabled.
        if (diagnostics) payload.put("diagnostics", Map.of(
            "quality", config.general.quality.name(), "adaptive", config.general.adaptiveDetail,
            "fpsBucket", fpsBucket(class_310.method_1551().method_47599()),
            "enabledFeatures", Arrays.stream(VisualFeature.values()).filter(config::enabled).map(VisualFeature::id).toList()));
        callback.accept(tr("Sending…", "Отправка…"));
        post(endpoint, "/api/v1/issues", JSON.toJson(payload)).whenComplete((code, error) ->
            class_310.method_1551().execute(() -> callback.accept(error == null && code >= 200 && code < 300
                ? tr("Report sent. Thank you!", "Сообщение отправлено. Спасибо!")
                : tr("Could not send. Check the server address or try later.", "Не удалось отправить. Проверь адрес сервера или попробуй позже."))));
    }

    public static String status() { return state; }
    /**
     * Adds the activeSeconds key counts of both batches, so a feature present in queued and
     * sending is counted twice.
     */
    public static int queuedFeatureCount() { synchronized (LOCK) { return queued.activeSeconds.size() + (sending == null ? 0 : sending.activeSeconds.size()); } }

    /**
     * The system property takes precedence over the config value, which takes precedence over the
     * bundled resource. Returns null when all three are empty or the value fails the checks.
     */
    public static URI endpoint(BubblesConfig config) {
        String raw = System.getProperty("bubbles.communityEndpoint", "").strip();
        if (raw.isEmpty()) raw = config.community.endpoint.strip();
        if (raw.isEmpty()) raw = bundledEndpoint();
        if (raw.isEmpty()) return null;
        try {
            URI uri = URI.create(raw);
            String host = uri.getHost();
            // Only HTTPS is accepted, except on loopback hosts.
            boolean loopback = "localhost".equalsIgnoreCase(host) || "127.0.0.1".equals(host) || "[::1]".equals(host);
            // A null host rejects values with no authority, such as opaque or relative URIs, and
            // user info or a fragment also causes rejection.
            if (!("https".equalsIgnoreCase(uri.getScheme()) || loopback) || host == null
                || uri.getUserInfo() != null || uri.getFragment() != null) return null;
            // Trailing slashes are removed so that base + route in post does not produce a double
            // slash before "/api".
            return URI.create(raw.replaceAll("/+$", ""));
        } catch (IllegalArgumentException error) { return null; }
    }

    /**
     * Writes on the calling thread instead of queuing to IO, so the file is written before this
     * method returns.
     */
    public static void shutdown() {
        Store snapshot; synchronized (LOCK) { snapshot = new Store(Pending.copy(queued), Pending.copy(sending)); }
        persist(snapshot);
    }

    private static CompletableFuture<Integer> post(URI base, String route, String body) {
        HttpRequest request = HttpRequest.newBuilder(URI.create(base + route))
            .timeout(Duration.ofSeconds(10))
            .header("Content-Type", "application/json; charset=utf-8")
            .header("User-Agent", "ZaltaRel/" + version())
            .POST(HttpRequest.BodyPublishers.ofString(body)).build();
        // The response body is discarded. The future yields only the status code, or completes
        // exceptionally on a timeout or connection error.
        return HTTP.sendAsync(request, HttpResponse.BodyHandlers.discarding()).thenApply(HttpResponse::statusCode);
    }

    /**
     * Combines the ids from both maps in sorted order, with a missing count reported as 0.
     */
    private static List<Map<String, Object>> featureRows(Pending p) {
        TreeSet<String> ids = new TreeSet<>(); ids.addAll(p.activeSeconds.keySet()); ids.addAll(p.toggles.keySet());
        ArrayList<Map<String, Object>> rows = new ArrayList<>();
        for (String id : ids) rows.add(Map.of("id", id, "activeSeconds", p.activeSeconds.getOrDefault(id, 0L),
            "toggles", p.toggles.getOrDefault(id, 0L)));
        return rows;
    }

    private static void persistAsync() {
        // The copy is made under the lock so that the IO thread serializes a fixed snapshot while
        // tick keeps changing queued.
        Store snapshot; synchronized (LOCK) { snapshot = new Store(Pending.copy(queued), Pending.copy(sending)); }
        IO.execute(() -> persist(snapshot));
    }

    private static void persist(Store snapshot) {
        try {
            Path target = path();
            Files.createDirectories(target.getParent());
            // Writing to a temp file and then moving it means an interrupted write leaves the
            // previous file intact. A plain replace is used where an atomic move is unsupported.
            Path temp = target.resolveSibling("community-metrics.tmp");
            Files.writeString(temp, JSON.toJson(snapshot));
            try { Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE); }
            catch (AtomicMoveNotSupportedException e) { Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING); }
        } catch (Exception error) { LoggerFactory.getLogger("ZaltaRel/Community").warn("Unable to persist metrics queue", error); }
    }

    /**
     * Returns an empty string when the resource is missing or cannot be read, and endpoint then
     * returns null.
     */
    private static String bundledEndpoint() {
        try (InputStream stream = CommunityClient.class.getResourceAsStream("/zaltarel-community-endpoint.txt")) {
            return stream == null ? "" : new String(stream.readAllBytes(), StandardCharsets.UTF_8).strip();
        } catch (Exception ignored) { return ""; }
    }

    private static Path path() { return ZaltaRelClient.configManager().getConfigDir().resolve("community-metrics.json"); }
    private static String version() { return FabricLoader.getInstance().getModContainer("zaltarel").map(c -> c.getMetadata().getVersion().getFriendlyString()).orElse("unknown"); }
    /**
     * For example, 59 maps to "30-59", 60 maps to "60-119", and 240 or more maps to "240+".
     */
    private static String fpsBucket(int fps) { return fps < 15 ? "0-14" : fps < 30 ? "15-29" : fps < 60 ? "30-59" : fps < 120 ? "60-119" : fps < 240 ? "120-239" : "240+"; }
    /**
     * Removes control characters other than newline and tab, strips surrounding whitespace, and
     * truncates to max UTF-16 chars. A null value gives "".
     */
    private static String clean(String value, int max) { if (value == null) return ""; String result = value.replaceAll("[\\p{Cc}&&[^\\n\\t]]", "").strip(); return result.substring(0, Math.min(max, result.length())); }
    private static String tr(String en, String ru) { return BubblesText.text(ZaltaRelClient.config(), en, ru); }

    /**
     * One upload batch. A new instance gets a fresh random batchId, and empty() ignores the fps
     * fields.
     */
    private static final class Pending {
        String batchId = UUID.randomUUID().toString();
        long sessionSeconds, fpsSamples, fpsTotal;
        Map<String, Long> activeSeconds = new HashMap<>(), toggles = new HashMap<>();
        Map<String, Long> fpsBuckets = new HashMap<>(), adaptiveLevels = new HashMap<>();
        boolean empty() { return sessionSeconds == 0 && activeSeconds.isEmpty() && toggles.isEmpty(); }
        static Pending safe(Pending p) {
            // Repairs in place the fields that Gson left null when deserializing, replacing a null
            // batch with a new one.
            if (p == null) return new Pending(); if (p.batchId == null) p.batchId = UUID.randomUUID().toString();
            if (p.activeSeconds == null) p.activeSeconds = new HashMap<>(); if (p.toggles == null) p.toggles = new HashMap<>();
            if (p.fpsBuckets == null) p.fpsBuckets = new HashMap<>(); if (p.adaptiveLevels == null) p.adaptiveLevels = new HashMap<>();
            return p;
        }
        static Pending copy(Pending p) {
            // Each map is copied into a new HashMap, so the snapshot does not change when tick
            // later updates the live batch.
            if (p == null) return null; Pending n = new Pending(); n.batchId = p.batchId; n.sessionSeconds = p.sessionSeconds;
            n.fpsSamples = p.fpsSamples; n.fpsTotal = p.fpsTotal; n.activeSeconds = new HashMap<>(p.activeSeconds);
            n.toggles = new HashMap<>(p.toggles); n.fpsBuckets = new HashMap<>(p.fpsBuckets); n.adaptiveLevels = new HashMap<>(p.adaptiveLevels); return n;
        }
    }
    /**
     * The shape of the persisted JSON file, where sending may be null.
     */
    private record Store(Pending queued, Pending sending) {}
}
