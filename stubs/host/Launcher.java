// The stand-in host's launcher: does Fabric's and the game's part and no more. It reads fabric.mod.json
// from the class path, creates each entrypoint class that is in the build and calls it as Fabric does
// (main, client; modmenu on demand), starts the stand-in server, joins a world with a local player and
// takes what a user does from standard input, one action a line:
//   tick N                     run N game ticks (world, client, server)
//   key NAME                   press a key (GLFW name: RIGHT_SHIFT, 0, C, ESCAPE, …), run a tick, release it;
//                              with a screen open the screen gets it, else the key bindings
//   click X Y [BUTTON]         click at GUI coordinates (0 left, 1 right)
//   drag X1 Y1 X2 Y2 [BUTTON]  press at the first point, move to the second, release
//   scroll X Y AMOUNT          scroll at GUI coordinates
//   type TEXT                  type characters into the open screen
//   drop PATH                  drop a file on the open screen
//   chat /COMMAND              run a client command
//   attack                     hit the entity under the crosshair (it takes the held item's damage)
//   modmenu                    open the mod's screen from ModMenu's factory
//   frame                      render the world events, the entities in view, the HUD and the open screen;
//                              print what was drawn
//   spawn TYPE [DISTANCE]      spawn zombie, pig, ghast or arrow in front of the player
//   spawn item ID [COUNT]      drop an item stack in front of the player
//   give ITEM [COUNT]          put items in the player's inventory (ids as in minecraft:ITEM)
//   health H                   set the player's health; lower is damage, 0 is death
//   block X Y Z ID             set a block, on the server and so on the client (air removes it)
//   walk BLOCKS [TICKS]        walk ahead over the next ticks (at walking speed unless TICKS is given)
//   tp X Y Z [YAW PITCH] | time T | rain on|off
//   join NAME | leave NAME     another player (with the mod) joins or leaves the server
//   emote NAME EMOTE           that player plays an emote (WAVE, DANCE, ...)
//   quit                       stop the client and the server
// Its log shows the chat and action-bar messages, sounds played and payloads sent. The local player falls
// when it is above the ground (the spawn height, or the top of a block set under it).
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.lwjgl.glfw.GLFW;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.mojang.authlib.GameProfile;
import com.terraformersmc.modmenu.api.ModMenuApi;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.network.ClientStyles;
import com.zaltarel.network.BadgeProtocol;
import com.zaltarel.network.EmoteSpec;
import com.zaltarel.network.StyleProtocol;
import com.zaltarel.network.WardrobeProtocol;
import com.zaltarel.network.WardrobeStyle;

import de.keksuccino.rinku.Rinku;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_1007;
import net.minecraft.class_10017;
import net.minecraft.class_10042;
import net.minecraft.class_11661;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11910;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_12075;
import net.minecraft.class_1309;
import net.minecraft.class_1452;
import net.minecraft.class_1542;
import net.minecraft.class_1571;
import net.minecraft.class_1642;
import net.minecraft.class_1665;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3966;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_583;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_745;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_897;
import net.minecraft.class_898;
import net.minecraft.class_922;
import net.minecraft.server.MinecraftServer;

public final class Launcher {
    private static Launcher instance;
    /** The ground's height: where the player spawns. */
    private static final double GROUND = 64;

    public final MinecraftServer server = new MinecraftServer();
    public final class_310 client = class_310.method_1551();
    public final class_638 world = new class_638();
    public final class_746 player;
    public final class_3222 local;
    public final List<String> log = new ArrayList<>();
    private final List<Object> modMenu;
    private final Map<String, class_3222> others = new LinkedHashMap<>();
    private final Map<String, class_745> otherEntities = new HashMap<>();
    private int messages, chat, sounds, sent, walking;
    private class_243 walk;
    private final Map<String, Long> drawn = new HashMap<>();

    private Launcher(String name) throws ReflectiveOperationException {
        // Rinku's own start brings its browser engine up when the host has that mod.
        Rinku.initialized = FabricLoader.getInstance().isModLoaded("rinku");
        for (Object main : entrypoints("main")) ((ModInitializer) main).onInitialize();
        for (Object entry : entrypoints("client")) ((ClientModInitializer) entry).onInitializeClient();
        modMenu = entrypoints("modmenu");
        renderers();
        UUID id = offline(name);
        player = new class_746(world, new GameProfile(id, name));
        player.method_5808(0.5, GROUND, 0.5, 0, 0);
        world.method_53875(player);
        client.field_1724 = player;
        client.field_1761 = new class_636();
        client.setWorld(world);
        local = server.join(name, id, payload -> {
            say("[server -> " + name + "] " + payload.method_56479().id() + " " + payload);
            ClientPlayNetworking.receive(payload);
        });
        ClientPlayNetworking.connect(local);
        say("joined the world as " + name);
    }

    /** A renderer for each living entity type the host spawns, handed to the feature callback and registered, as the game makes them. */
    private void renderers() {
        class_5617.class_5618 context = new class_5617.class_5618();
        // Only these four types get a renderer and the feature callback, while the game fires it
        // for every living entity renderer, both player models included.
        for (class_1299<? extends class_1309> type : List.of(class_1299.field_6097, class_1299.field_6051, class_1299.field_6093, class_1299.field_6107)) {
            class_922<?, ?, ?> renderer = type == class_1299.field_6097 ? new class_1007<>(context)
                    : new class_922<class_1309, class_10042, class_583<class_10042>>(context, new class_583<>() {}) {
                        @Override
                        public class_10042 method_55269() {
                            return new class_10042();
                        }
                    };
            LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(type, renderer,
                    LivingEntityFeatureRendererRegistrationCallback.helper(renderer), context);
            client.method_1561().renderers.put(type, renderer);
        }
    }

    /** The one host of this process, started on first use, as a game starts once. */
    public static synchronized Launcher get() throws ReflectiveOperationException {
        if (instance == null) instance = new Launcher(System.getProperty("host.player", "Player"));
        return instance;
    }

    public static void main(String[] args) throws Exception {
        Launcher launcher = get();
        launcher.flush();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            System.out.println("> " + line);
            try {
                launcher.run(line);
            } catch (RuntimeException e) {
                launcher.say("error: " + e);
            }
        }
        launcher.stop();
    }

    /** Creates the entrypoints of that kind that are in the build, as Fabric does. */
    static List<Object> entrypoints(String kind) throws ReflectiveOperationException {
        List<Object> found = new ArrayList<>();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            JsonElement list = mod.getMetadata().json().getAsJsonObject("entrypoints").get(kind);
            if (list == null) continue;
            // Only plain class names built through a no-argument constructor are read, while
            // Fabric also accepts entries with an adapter and value, and references to static
            // fields or methods.
            for (JsonElement name : (JsonArray) list) {
                found.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
                log("entrypoint " + kind + ": " + name.getAsString());
            }
        }
        return found;
    }

    public void run(String line) {
        String[] words = line.split("\\s+");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        switch (words[0]) {
            case "tick" -> {
                for (int i = 0, count = words.length > 1 ? Integer.parseInt(words[1]) : 1; i < count; i++) tick();
            }
            case "key" -> {
                int code = keyCode(words[1]);
                client.field_1774.method_1466(0, GLFW.GLFW_PRESS, new class_11908(code, 0, 0));
                tick();
                client.field_1774.method_1466(0, GLFW.GLFW_RELEASE, new class_11908(code, 0, 0));
            }
            case "click" -> {
                int button = words.length > 3 ? Integer.parseInt(words[3]) : 0;
                move(words[1], words[2]);
                client.field_1729.method_1601(0, new class_11910(button, 0), GLFW.GLFW_PRESS);
                client.field_1729.method_1601(0, new class_11910(button, 0), GLFW.GLFW_RELEASE);
            }
            case "drag" -> {
                int button = words.length > 5 ? Integer.parseInt(words[5]) : 0;
                double x1 = Double.parseDouble(words[1]), y1 = Double.parseDouble(words[2]);
                double x2 = Double.parseDouble(words[3]), y2 = Double.parseDouble(words[4]);
                move(x1, y1);
                client.field_1729.method_1601(0, new class_11910(button, 0), GLFW.GLFW_PRESS);
                for (int step = 1; step <= 8; step++) move(x1 + (x2 - x1) * step / 8, y1 + (y2 - y1) * step / 8);
                client.field_1729.method_1601(0, new class_11910(button, 0), GLFW.GLFW_RELEASE);
            }
            case "scroll" -> {
                move(words[1], words[2]);
                client.field_1729.method_1598(0, 0, Double.parseDouble(words[3]));
            }
            case "type" -> rest.codePoints().forEach(c -> client.field_1774.method_1457(0, new class_11905(c, 0)));
            case "drop" -> client.field_1755.method_29638(List.of(Path.of(rest)));
            case "chat" -> {
                if (!rest.startsWith("/")) throw new IllegalArgumentException("only client commands: chat /COMMAND");
                say("command returned " + ClientCommandManager.execute(rest.substring(1)));
            }
            case "attack" -> attack();
            case "modmenu" -> client.method_1507(((ModMenuApi) modMenu.getFirst()).getModConfigScreenFactory().create(client.field_1755));
            case "frame" -> frame();
            case "spawn" -> {
                if (!words[1].equals("item")) spawn(words[1], words.length > 2 ? Double.parseDouble(words[2]) : 3);
                else place(new class_1542(world, 0, 0, 0, new class_1799(class_1802.byId(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1)), 2, "item");
            }
            case "give" -> {
                class_1799 stack = new class_1799(class_1802.byId(words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 1);
                player.method_31548().method_7394(stack);
                say("gave " + stack);
            }
            case "health" -> {
                float health = Float.parseFloat(words[1]);
                if (health < player.method_6032()) player.damage(player.method_6032() - health);
                else player.method_6033(health);
            }
            case "block" -> {
                class_2338 pos = new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                class_2680 state = class_2246.byId(words[4]).method_9564();
                world.method_8501(pos, state);
                server.method_3847(MinecraftServer.OVERWORLD).method_8501(pos, state);
                say("set " + words[4] + " at " + rest.substring(0, rest.lastIndexOf(' ')));
            }
            case "walk" -> {
                double blocks = Double.parseDouble(words[1]), yaw = Math.toRadians(player.method_36454());
                walking = words.length > 2 ? Integer.parseInt(words[2]) : (int) Math.ceil(Math.abs(blocks) / 0.2158);
                walk = new class_243(-Math.sin(yaw), 0, Math.cos(yaw)).method_1021(blocks / walking);
            }
            case "tp" -> player.method_5808(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                    words.length > 4 ? Float.parseFloat(words[4]) : player.method_36454(), words.length > 5 ? Float.parseFloat(words[5]) : player.method_36455());
            case "time" -> {
                world.time = Long.parseLong(words[1]);
                world.timeOfDay = world.time;
            }
            case "rain" -> world.raining = words[1].equals("on");
            case "join" -> join(words[1]);
            case "emote" -> {
                BubblesConfig.Emotes emotes = BubblesConfig.defaults().emotes;
                send(other(words[1]), new StyleProtocol.Emote(new EmoteSpec(words[2], emotes.durationTicks, emotes.speed, emotes.cancelOnMove), 0));
            }
            case "leave" -> {
                server.leave(other(words[1]));
                others.remove(words[1]);
                world.method_2945(otherEntities.remove(words[1]).method_5628(), class_1297.class_5529.field_26999);
                say(words[1] + " left");
            }
            default -> throw new IllegalArgumentException("unknown action: " + line);
        }
        flush();
    }

    /** One game tick: the world's entities, the local player's movement, the client (its screen and tick listeners), then the server. */
    public void tick() {
        // Client and server tick one after the other on this thread, while the game's integrated
        // server ticks on its own thread.
        pick();
        world.tick();
        move();
        client.tick();
        // The server player takes the local player's position, velocity and health straight from
        // it, while in the game they reach the server in packets.
        local.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455());
        local.method_18799(player.method_18798());
        local.method_6033(player.method_6032());
        local.field_6235 = player.field_6235;
        server.tick();
    }

    /** Moves the local player as the game does: walking, and falling from above the ground until it lands, with its fall distance. */
    private void move() {
        class_243 step = walking > 0 ? walk : class_243.field_1353;
        walking = Math.max(0, walking - 1);
        // There is no collision: walking goes through blocks, which the game would stop.
        player.method_5814(player.method_23317() + step.field_1352, player.method_23318(), player.method_23321() + step.field_1350);
        double y = player.method_23318(), ground = ground();
        double fall = y > ground ? (player.method_18798().field_1351 - 0.08) * 0.98 : 0, to = Math.max(ground, y + fall);
        player.method_5814(player.method_23317(), to, player.method_23321());
        player.method_24830(to <= ground);
        // Landing clears the fall distance without fall damage, which the game deals after a fall
        // of more than 3 blocks.
        player.field_6017 = player.method_24828() ? 0 : player.field_6017 + y - to;
        player.method_18799(new class_243(step.field_1352, player.method_24828() ? 0 : fall, step.field_1350));
    }

    /** The ground under the player: the top of the highest solid block at or below its feet, else the spawn height. */
    private double ground() {
        double y = player.method_23318(), ground = Math.min(y, GROUND);
        // Only the block column at the player's position counts, while the game collides the
        // player's whole hitbox with the blocks it overlaps.
        for (int block = (int) Math.ceil(y) - 1; block >= ground; block--)
            if (world.method_8320(new class_2338(player.method_31477(), block, player.method_31479())).method_26216()) return block + 1;
        return ground;
    }

    /** Renders one frame: the world render events with a fresh context and the entities in view between them, then the HUD and the screen. */
    public class_332 frame() {
        pick();
        client.field_1773.method_19418().update(player.method_33571(), player.method_36454(), player.method_36455());
        class_11661 queue = new class_11661();
        WorldRenderContext context = new WorldRenderContext(client.field_1773, new class_4587(), queue);
        long rendered = client.method_1561().rendered;
        WorldRenderEvents.BEFORE_ENTITIES.invoker().beforeEntities(context);
        entities(context);
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(context);
        class_332 frame = client.renderFrame();
        System.out.print(frame.frame());
        if (client.method_1561().rendered > rendered) say("entities rendered: " + (client.method_1561().rendered - rendered) + " (models " + queue.models
                + ", feature meshes " + queue.customs + " of " + queue.vertices() + " vertices)");
        class_4597.class_4598.ALL_DRAWN.forEach((layer, count) -> {
            long before = drawn.getOrDefault(layer, 0L);
            if (count > before) say("world layer " + layer + ": " + (count - before) + " vertices");
        });
        drawn.putAll(class_4597.class_4598.ALL_DRAWN);
        return frame;
    }

    /** The entities in front of the camera, but the player it is on, each through its renderer: state update, then model and features. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void entities(WorldRenderContext context) {
        class_898 dispatcher = client.method_1561();
        class_243 camera = client.field_1773.method_19418().method_71156(), look = player.method_5828(1F);
        for (class_1297 entity : world.method_18112()) {
            // Every entity in front of the camera plane is rendered, with none of the game's
            // frustum or render-distance culling.
            if (entity == player || entity.method_73189().method_1020(camera).method_1026(look) <= 0) continue;
            class_897 renderer = dispatcher.method_3953(entity);
            class_10017 state = renderer.method_55269();
            renderer.method_62354(entity, state, 1F);
            dispatcher.method_72976(state, new class_12075(), state.field_53325 - camera.field_1352, state.field_53326 - camera.field_1351,
                    state.field_53327 - camera.field_1350, context.matrices(), context.commandQueue());
        }
    }

    public void attack() {
        pick();
        if (!(client.field_1765 instanceof class_3966 hit)) {
            say("no entity under the crosshair");
            return;
        }
        class_1269 result = AttackEntityCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, hit.method_17782(), hit);
        if (result == class_1269.field_5811) {
            player.method_6104(class_1268.field_5808);
            // The hit lands only on this side's entity, with no packet to the server and no attack
            // cooldown or critical hit, unlike the game.
            if (hit.method_17782() instanceof class_1309 target) target.damage(player.method_6047().method_7909().attackDamage);
        }
        say("attacked " + hit.method_17782().method_5864() + ": " + result);
    }

    public class_1297 spawn(String type, double distance) {
        class_1297 entity = switch (type) {
            case "zombie" -> new class_1642(class_1299.field_6051, world);
            case "pig" -> new class_1452(class_1299.field_6093, world);
            case "ghast" -> new class_1571(class_1299.field_6107, world);
            case "arrow" -> new class_1665(class_1299.field_6122, world);
            default -> throw new IllegalArgumentException("spawn zombie|pig|ghast|arrow");
        };
        return place(entity, distance, type);
    }

    private class_1297 place(class_1297 entity, double distance, String type) {
        class_243 at = player.method_73189().method_1019(player.method_5828(1F).method_1021(distance));
        entity.method_5808(at.field_1352, player.method_23318(), at.field_1350, player.method_36454() + 180, 0);
        world.method_53875(entity);
        say("spawned " + type + " at " + entity.method_73189());
        return entity;
    }

    /**
     * Another player joins two blocks from the player, on the server and in the world; its client sends what the
     * mod's client sends on joining, with the mod's default settings.
     */
    public class_3222 join(String name) {
        UUID id = offline(name);
        class_3222 other = server.join(name, id, payload -> say("[server -> " + name + "] " + payload.method_56479().id() + " " + payload));
        other.method_5808(player.method_23317() + 2, player.method_23318(), player.method_23321() + 2, 0, 0);
        BubblesConfig defaults = BubblesConfig.defaults();
        BubblesConfig.Cosmetics cosmetics = defaults.cosmetics;
        send(other, new BadgeProtocol.Hello(defaults.enabled(VisualFeature.CLIENT_BADGE)));
        send(other, new StyleProtocol.Look(ClientStyles.localLook(defaults)));
        send(other, new WardrobeProtocol.Look(new WardrobeStyle(cosmetics.headwearStyle.name(), cosmetics.outfit.name(), cosmetics.footwear.name(),
                cosmetics.footwearColor, cosmetics.footwearAccent)));
        class_745 entity = new class_745(world, new GameProfile(id, name));
        entity.method_5808(other.method_23317(), other.method_23318(), other.method_23321(), 0, 0);
        world.method_53875(entity);
        others.put(name, other);
        otherEntities.put(name, entity);
        say(name + " joined");
        return other;
    }

    private class_3222 other(String name) {
        class_3222 other = others.get(name);
        if (other == null) throw new IllegalArgumentException("no player " + name);
        return other;
    }

    /** What another player's client sends to the server, through the payload's codec. */
    private void send(class_3222 from, class_8710 payload) {
        say("[" + from.name() + " -> server] " + payload.method_56479().id() + " " + payload);
        ServerPlayNetworking.receive(from, payload);
    }

    public void stop() {
        client.method_1592();
        ClientPlayNetworking.disconnect();
        server.stop();
        flush();
        say("stopped");
    }

    /** The crosshair target: the entity nearest the look ray within reach, else the block looked at. */
    private void pick() {
        class_243 eyes = player.method_33571(), look = player.method_5828(1F);
        class_1297 best = null;
        // Entities count up to 4.5 blocks along the look, judged by distance from their centre,
        // and a block in between does not hide them; the game's entity reach is 3 blocks in
        // survival, it tests the ray against the hitbox, and a nearer block wins.
        double bestDistance = 4.5;
        for (class_1297 entity : world.method_18112()) {
            if (entity == player) continue;
            class_243 centre = entity.method_73189().method_1031(0, entity.method_17682() / 2, 0).method_1020(eyes);
            double along = centre.field_1352 * look.field_1352 + centre.field_1351 * look.field_1351 + centre.field_1350 * look.field_1350;
            double off = Math.sqrt(Math.max(0, centre.method_1027() - along * along));
            if (along > 0 && along < bestDistance && off < Math.max(entity.method_17681(), entity.method_17682()) / 2 + 0.3) {
                best = entity;
                bestDistance = along;
            }
        }
        class_239 block = player.method_5745(4.5, 1F, false);
        client.field_1765 = best != null ? new class_3966(best, eyes.method_1019(look.method_1021(bestDistance))) : block;
    }

    private void move(String x, String y) {
        move(Double.parseDouble(x), Double.parseDouble(y));
    }

    private void move(double x, double y) {
        double scale = client.method_22683().method_4489() / (double) client.method_22683().method_4486();
        client.field_1729.method_1600(0, x * scale, y * scale);
    }

    private static int keyCode(String name) {
        try {
            return GLFW.class.getField("GLFW_KEY_" + name.toUpperCase(Locale.ROOT)).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("unknown key " + name);
        }
    }

    private static UUID offline(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Logs what the game showed since the last action: messages, chat lines, sounds and payloads sent. */
    private void flush() {
        for (; messages < player.messages.size(); messages++) {
            class_746.Message message = player.messages.get(messages);
            say((message.overlay() ? "[action bar] " : "[message] ") + message.text().getString());
        }
        var chatLines = client.field_1705.method_1743().messages;
        for (; chat < chatLines.size(); chat++) say("[chat] " + chatLines.get(chat).getString());
        var played = client.method_1483().played;
        for (; sounds < played.size(); sounds++) say("[sound] " + played.get(sounds).id());
        for (; sent < ClientPlayNetworking.sent.size(); sent++) {
            class_8710 payload = ClientPlayNetworking.sent.get(sent);
            say("[client -> server] " + payload.method_56479().id() + " " + payload);
        }
    }

    private void say(String message) {
        log.add(message);
        log(message);
    }

    static void log(String message) {
        System.out.println("[host] " + message);
    }
}
