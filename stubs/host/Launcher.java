// The stand-in host's launcher: does Fabric's part and no more. It reads fabric.mod.json from the class
// path, creates each entrypoint class that is in the build and calls it as Fabric does, starts the
// stand-in server and runs its ticks, and takes what a user does from standard input, one action a line:
//   tick N        run N server ticks
//   join NAME     a player with the mod joins
//   leave NAME    that player leaves
//   quit          stop the server and exit
// The payloads that cross between the sides are logged.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class Launcher {
    private final MinecraftServer server = new MinecraftServer();
    private final Map<String, class_3222> players = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        Launcher launcher = new Launcher();
        for (Object main : entrypoints("main")) ((ModInitializer) main).onInitialize();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            try {
                launcher.run(line);
            } catch (RuntimeException e) {
                log("error: " + e);
            }
        }
        launcher.server.stop();
        log("server stopped");
    }

    /** Creates the entrypoints of that kind that are in the build, as Fabric does. */
    static List<Object> entrypoints(String kind) throws ReflectiveOperationException {
        List<Object> found = new ArrayList<>();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            JsonElement list = mod.getMetadata().json().getAsJsonObject("entrypoints").get(kind);
            if (list == null) continue;
            for (JsonElement name : (JsonArray) list) {
                try {
                    found.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
                    log("entrypoint " + kind + ": " + name.getAsString());
                } catch (ClassNotFoundException e) {
                    log("entrypoint " + kind + " not in the build: " + name.getAsString());
                }
            }
        }
        return found;
    }

    void run(String line) {
        String[] words = line.split("\\s+", 2);
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "tick" -> {
                int count = arg.isEmpty() ? 1 : Integer.parseInt(arg);
                for (int i = 0; i < count; i++) server.tick();
                log("tick " + server.method_3780());
            }
            case "join" -> {
                class_3222 player = server.join(arg, UUID.nameUUIDFromBytes(("OfflinePlayer:" + arg).getBytes(StandardCharsets.UTF_8)));
                player.field_13987.client = payload -> log("[server -> " + arg + "] " + payload.method_56479().id() + " " + payload);
                players.put(arg, player);
                log(arg + " joined (" + player.method_5667() + ")");
            }
            case "leave" -> {
                class_3222 player = players.remove(arg);
                if (player == null) throw new IllegalArgumentException("no player " + arg);
                server.leave(player);
                log(arg + " left");
            }
            default -> throw new IllegalArgumentException("unknown action: " + line);
        }
    }

    static void log(String message) {
        System.out.println("[host] " + message);
    }
}
