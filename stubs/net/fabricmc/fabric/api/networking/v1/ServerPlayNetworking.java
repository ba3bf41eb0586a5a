// Stand-in for Fabric API's ServerPlayNetworking: receivers of client payloads, and sending to a
// player's connection, each payload passing through its codec on the way.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> receivers = new HashMap<>();

    private ServerPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        // There is no check that the payload type is registered in PayloadTypeRegistry, which
        // Fabric API requires before it accepts a receiver.
        return receivers.putIfAbsent(type.id(), handler) == null;
    }

    /** Host: whether a receiver is registered for that id (what a client's canSend asks). */
    public static boolean hasReceiver(class_2960 id) {
        return receivers.containsKey(id);
    }

    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        return player.field_13987.connected && player.field_13987.channels.contains(type.id());
    }

    public static void send(class_3222 player, class_8710 payload) {
        class_8710 received = PayloadTypeRegistry.playS2C().transfer(payload);
        if (player.field_13987.connected) player.field_13987.client.accept(received);
    }

    /** Host: a payload the player's client sent arrives at the server. */
    @SuppressWarnings("unchecked")
    public static void receive(class_3222 player, class_8710 payload) {
        class_8710 received = PayloadTypeRegistry.playC2S().transfer(payload);
        var handler = (PlayPayloadHandler<class_8710>) receivers.get(received.method_56479().id());
        if (handler != null) handler.receive(received, new Context(player, player.method_51469().method_8503()));
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Holds only the player and server; Fabric API's context also offers a response sender.
     */
    public record Context(class_3222 player, MinecraftServer server) {}
}
