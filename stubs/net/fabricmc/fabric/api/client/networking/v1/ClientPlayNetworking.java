// Stand-in for Fabric API's ClientPlayNetworking: receivers of server payloads and sending to the host
// server in-process. The host connects the client to the server-side entity of the local player; sends
// then go to ServerPlayNetworking.receive (which passes them through the C2S codec), and the host hands
// what the server sends to that player to receive(payload) here.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> receivers = new HashMap<>();
    private static class_3222 server;
    /** Host: every payload the client sent, oldest first. */
    public static final List<class_8710> sent = new ArrayList<>();

    private ClientPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        // There is no check that the payload type is registered in PayloadTypeRegistry, which
        // Fabric API requires before it accepts a receiver.
        return receivers.putIfAbsent(type.id(), handler) == null;
    }

    public static boolean canSend(class_8710.class_9154<?> type) {
        return server != null && server.field_13987.connected && ServerPlayNetworking.hasReceiver(type.id());
    }

    public static void send(class_8710 payload) {
        if (server == null) throw new IllegalStateException("Cannot send packets when not in game!");
        sent.add(payload);
        ServerPlayNetworking.receive(server, payload);
    }

    /** Host: connects the client to the local player's entity on the host server and gives the client a network handler. */
    public static void connect(class_3222 serverPlayer) {
        server = serverPlayer;
        class_310.method_1551().networkHandler = new class_634();
    }

    /** Host: leaves the server; DISCONNECT listeners run with the old handler. */
    public static void disconnect() {
        class_310 client = class_310.method_1551();
        class_634 handler = client.networkHandler;
        server = null;
        client.networkHandler = null;
        if (handler != null) ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, client);
    }

    /** Host: a payload the server sent to the local player arrives at its receiver (already decoded by ServerPlayNetworking.send). */
    @SuppressWarnings("unchecked")
    public static void receive(class_8710 payload) {
        var handler = (PlayPayloadHandler<class_8710>) receivers.get(payload.method_56479().id());
        class_310 client = class_310.method_1551();
        if (handler != null) handler.receive(payload, new Context(client, client.field_1724));
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Holds only the client and player; Fabric API's context also offers a response sender.
     */
    public record Context(class_310 client, class_746 player) {}
}
