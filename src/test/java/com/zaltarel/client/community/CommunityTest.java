package com.zaltarel.client.community;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltarel.client.ClientHarness;
import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.IssueReportScreen;

import community.CommunityServer;

class CommunityTest extends ClientHarness {
    @TempDir Path folder;
    private CommunityServer server;

    @AfterEach
    void stopServer() throws InterruptedException {
        // No request of this test may still run when the next one starts.
        await(() -> !CommunityClient.status().contains("…"));
        System.clearProperty("bubbles.communityEndpoint");
        if (server != null) server.stop();
    }

    private void startServer() throws Exception {
        server = new CommunityServer(0, folder);
        server.start();
        System.setProperty("bubbles.communityEndpoint", "http://127.0.0.1:" + server.port());
    }

    @Test
    void issueReportFromTheScreenReachesTheServer() throws Exception {
        startServer();
        config().general.language = BubblesConfig.General.Language.ENGLISH;
        IssueReportScreen screen = new IssueReportScreen(null);
        client.method_1507(screen);
        run("frame", "click 480 425"); // Send with empty fields
        assertEquals("Describe the problem in more detail", field(screen, "status"));
        run("type Sky flickers", "click 480 241", "type The sky flickers at dusk with shaders on.", "frame", "click 480 289", "click 480 425");
        await(() -> reports("issues").size() == 1);
        JsonObject report = reports("issues").getFirst();
        assertEquals("crash", report.get("category").getAsString());
        assertEquals("Sky flickers", report.get("title").getAsString());
        assertEquals("The sky flickers at dusk with shaders on.", report.get("details").getAsString());
        assertEquals(1, report.get("schema").getAsInt());
        assertEquals("ENGLISH", report.get("locale").getAsString());
        assertEquals("BALANCED", report.getAsJsonObject("diagnostics").get("quality").getAsString());
        await(() -> "Report sent. Thank you!".equals(field(screen, "status")));
    }

    @Test
    void optedInMetricsReachTheServer() throws Exception {
        startServer();
        run("tick"); // opted out: nothing kept from before
        config().community.analyticsEnabled = true;
        run("tick"); // one sample (the first one after opting in may already be sent)
        CommunityClient.flushNow();
        await(() -> reports("metrics").size() == 1);
        JsonObject batch = reports("metrics").getFirst();
        assertEquals(1, batch.get("schema").getAsInt());
        assertEquals("RUSSIAN", batch.get("locale").getAsString());
        assertEquals("BALANCED", batch.get("quality").getAsString());
        assertTrue(batch.get("sessionSeconds").getAsLong() >= 1);
        assertEquals(102, batch.getAsJsonArray("features").size());
        assertEquals(60, batch.get("fpsAverage").getAsInt());
        assertEquals(1, batch.getAsJsonObject("fpsBuckets").get("60-119").getAsInt());
    }

    @Test
    void aServerErrorKeepsTheBatchAndTheRetrySendsTheSameOne() throws Exception {
        List<String> bodies = Collections.synchronizedList(new ArrayList<>());
        HttpServer flaky = metricsServer(exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(bodies.size() == 1 ? 503 : 201, -1);
            exchange.close();
        });
        try {
            run("tick");
            config().community.analyticsEnabled = true;
            run("tick");
            CommunityClient.flushNow();
            await(() -> !bodies.isEmpty() && !CommunityClient.status().contains("…"));
            if (bodies.size() == 1) CommunityClient.flushNow(); // the batch kept after the 503
            await(() -> bodies.size() == 2 && CommunityClient.status().equals("Анонимная статистика отправлена"));
            JsonObject first = JsonParser.parseString(bodies.get(0)).getAsJsonObject(), retry = JsonParser.parseString(bodies.get(1)).getAsJsonObject();
            assertEquals(first.get("batchId"), retry.get("batchId"));
            assertEquals(first.get("sessionSeconds"), retry.get("sessionSeconds"));
        } finally {
            flaky.stop(0);
        }
    }

    @Test
    void optingOutWhileABatchIsInFlightStillDropsTheKeptData() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer held = metricsServer(exchange -> {
            exchange.getRequestBody().readAllBytes();
            try { answer.await(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        try {
            run("tick");
            config().community.analyticsEnabled = true;
            run("tick");
            CommunityClient.flushNow();
            config().community.analyticsEnabled = false;
            run("tick"); // opted out while the request is still waiting for its answer
            answer.countDown();
            await(() -> !CommunityClient.status().contains("…"));
            run("tick");
            assertEquals(0, CommunityClient.queuedFeatureCount());
        } finally {
            held.stop(0);
        }
    }

    @Test
    void endpointIsHttpsOrLoopbackWithoutUserInfoOrFragment() {
        BubblesConfig config = config();
        config.community.endpoint = "https://configured.example/";
        assertEquals(URI.create("https://configured.example"), CommunityClient.endpoint(config));
        try {
            for (String ok : List.of("https://community.example", "http://127.0.0.1:8787", "http://localhost:8787", "http://[::1]:8787")) {
                System.setProperty("bubbles.communityEndpoint", ok);
                assertEquals(URI.create(ok), CommunityClient.endpoint(config), ok);
            }
            for (String refused : List.of("http://community.example", "https://user:secret@community.example", "https://community.example/#top", "not a uri")) {
                System.setProperty("bubbles.communityEndpoint", refused);
                assertNull(CommunityClient.endpoint(config), refused);
            }
        } finally {
            System.clearProperty("bubbles.communityEndpoint");
        }
    }

    @Test
    void aStoredQueueWithNothingInFlightSendsTheQueuedBatch() throws Exception {
        // load replaces both slots, so the queue holds just the stored zoom row once it is read.
        Files.writeString(Files.createDirectories(ZaltaRelClient.configManager().getConfigDir()).resolve("community-metrics.json"),
                "{\"queued\": {\"batchId\": \"stored-batch\", \"sessionSeconds\": 5, \"activeSeconds\": {\"zoom\": 5}}, \"sending\": null}");
        CommunityClient.load();
        await(() -> CommunityClient.queuedFeatureCount() == 1);
        startServer();
        config().community.analyticsEnabled = true;
        CommunityClient.flushNow();
        await(() -> CommunityClient.status().equals("Анонимная статистика отправлена"));
        List<JsonObject> sent = reports("metrics");
        assertEquals(1, sent.size());
        assertEquals("stored-batch", sent.getFirst().get("batchId").getAsString());
        assertEquals(5, sent.getFirst().get("sessionSeconds").getAsInt());
    }

    /** A metrics endpoint answering through the handler, with the client pointed at it. */
    private static HttpServer metricsServer(HttpHandler handler) throws java.io.IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/metrics", handler);
        server.start();
        System.setProperty("bubbles.communityEndpoint", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** The reports of that kind the stand-in server stored. */
    private List<JsonObject> reports(String kind) {
        Path dir = folder.resolve(kind);
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> files = Files.list(dir)) {
            List<JsonObject> out = new ArrayList<>();
            for (Path file : files.sorted().toList()) out.add(JsonParser.parseString(Files.readString(file)).getAsJsonObject());
            return out;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) Thread.sleep(25);
        assertTrue(condition.getAsBoolean(), "timed out; community status: " + CommunityClient.status());
    }
}
