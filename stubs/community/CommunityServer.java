// Stand-in for the community server that CommunityClient posts to: a small HTTP server on this
// machine. POST /api/v1/metrics and /api/v1/issues take the JSON the client sends; each accepted
// report is stored in a folder (a metrics batch once per batchId) and printed, and answered 2xx; a
// malformed body gets 400. Usage: CommunityServer [port] [folder] (8787, run/community).
package community;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class CommunityServer {
    private final HttpServer server;
    private final Path folder;

    public CommunityServer(int port, Path folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v1/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        CommunityServer server = new CommunityServer(args.length > 0 ? Integer.parseInt(args[0]) : 8787,
                Path.of(args.length > 1 ? args[1] : "run/community"));
        server.start();
        System.out.println("community server on http://127.0.0.1:" + server.port() + ", reports in " + server.folder.toAbsolutePath());
    }

    public void start() { server.start(); }
    public void stop() { server.stop(0); }
    public int port() { return server.getAddress().getPort(); }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String route = exchange.getRequestURI().getPath();
            if (!route.equals("/api/v1/metrics") && !route.equals("/api/v1/issues")) { answer(exchange, 404, "no such route"); return; }
            if (!exchange.getRequestMethod().equals("POST")) { answer(exchange, 405, "POST only"); return; }
            JsonObject body;
            try (InputStream in = exchange.getRequestBody()) {
                body = JsonParser.parseString(new String(in.readNBytes(1_000_000), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) { answer(exchange, 400, "body is not a JSON object"); return; }
            boolean metrics = route.endsWith("metrics");
            String missing = metrics ? missing(body, "schema:number", "batchId:string", "version:string", "locale:string", "quality:string", "sessionSeconds:number", "features:array")
                    : missing(body, "schema:number", "category:string", "title:string", "details:string", "version:string", "locale:string");
            if (missing != null) { answer(exchange, 400, "missing or wrong field: " + missing); return; }
            if (metrics) for (JsonElement row : body.getAsJsonArray("features"))
                if (!row.isJsonObject() || (missing = missing(row.getAsJsonObject(), "id:string", "activeSeconds:number", "toggles:number")) != null) {
                    answer(exchange, 400, "bad feature row: " + missing); return;
                }
            String name = metrics ? body.get("batchId").getAsString().replaceAll("[^A-Za-z0-9-]", "") : System.currentTimeMillis() + "-" + UUID.randomUUID();
            Path file = folder.resolve(metrics ? "metrics" : "issues").resolve(name + ".json");
            synchronized (this) {
                if (Files.exists(file)) { answer(exchange, 200, "already stored"); return; }
                Files.createDirectories(file.getParent());
                Files.writeString(file, body.toString());
            }
            System.out.println("stored " + folder.relativize(file) + ": " + body);
            answer(exchange, 201, "stored");
        }
    }

    private static String missing(JsonObject body, String... fields) {
        for (String field : fields) {
            String[] parts = field.split(":");
            JsonElement value = body.get(parts[0]);
            boolean ok = value != null && switch (parts[1]) {
                case "number" -> value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber();
                case "string" -> value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() && !value.getAsString().isBlank();
                default -> value.isJsonArray();
            };
            if (!ok) return parts[0];
        }
        return null;
    }

    private static void answer(HttpExchange exchange, int code, String message) throws IOException {
        byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
