// Stand-in for Fabric API's FabricClientCommandSource: who a client command runs for; feedback and errors
// are added to the chat HUD (errors prefixed "[error] ").
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;

public class FabricClientCommandSource {
    private final class_310 client;

    public FabricClientCommandSource(class_310 client) {
        this.client = client;
    }

    public void sendFeedback(class_2561 message) {
        client.field_1705.method_1743().method_1812(message);
    }

    public void sendError(class_2561 message) {
        // This flattens the message to plain text behind a prefix, so its styling is lost; Fabric
        // API instead adds the message to chat in red.
        client.field_1705.method_1743().method_1812(class_2561.method_43470("[error] " + message.getString()));
    }

    public class_310 getClient() { return client; }
    public class_746 getPlayer() { return client.field_1724; }
}
