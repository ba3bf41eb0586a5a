/*
 * Drives the Report tab end to end against a local HTTP server that records every request path and
 * body. The bubbles.communityEndpoint system property points the client at that server; the
 * property is cleared and the server stopped in finally. The test opens and leaves the issue form,
 * opts in to statistics, checks the choice is saved at once, then sends the statistics and waits
 * for the confirmation and the single POST.
 */
package com.zaltarel.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;
import com.zaltarel.client.ZaltaRelClient;

/** The Report tab: the issue form, the statistics opt-in and sending the statistics now. */
class HomeScreenReportTest extends HomeScreenBaseTest {
    @Test
    void optingInAndSendNowPostTheGatheredStatisticsToTheServer() throws Exception {
        // Thread-safe list, because the server's handler adds to it on its own thread while the
        // test reads it.
        List<String> posted = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below for the endpoint URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            posted.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Status 204 with length -1 sends no response body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        // Set before the menu opens and removed in finally, so other tests keep the normal
        // endpoint.
        System.setProperty("bubbles.communityEndpoint", "http://localhost:" + server.getAddress().getPort());
        try {
            open();
            tab("REPORT");
            click("button-Open problem report");
            assertInstanceOf(IssueReportScreen.class, client.field_1755);
            run("key ESCAPE");
            assertSame(screen, client.field_1755);

            // The toggle's key carries the tab and the setting's current state, false here.
            click("setting-toggle-REPORT-custom_sky-false-Share anonymous statistics");
            assertTrue(config().community.analyticsEnabled);
            // Reading the config back from disk confirms the opt-in was written at the moment of
            // the click, not only on close.
            assertTrue(ZaltaRelClient.configManager().load().community.analyticsEnabled, "the choice is saved at once");
            run("tick");
            click("button-Send accumulated statistics now");
            // Sending runs in the background, so this polls every 50 ms for up to 100 rounds
            // (about 5 seconds) until the confirmation appears.
            for (int wait = 0; wait < 100 && !shown().contains("Anonymous statistics sent"); wait++) Thread.sleep(50);
            assertTrue(shown().contains("Anonymous statistics sent"), shown()::toString);
            // Exactly one POST: the send-now button must not post twice, and nothing may be posted
            // before it.
            assertEquals(1, posted.size(), posted::toString);
            // The body must be JSON that starts with schema 1 and is posted to /api/v1/metrics.
            assertTrue(posted.getFirst().startsWith("/api/v1/metrics {\"schema\":1,"), posted.getFirst());
            assertTrue(posted.getFirst().contains("\"features\""));
        } finally {
            System.clearProperty("bubbles.communityEndpoint");
            server.stop(0);
        }
    }
}
