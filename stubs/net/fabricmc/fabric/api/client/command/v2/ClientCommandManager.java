// Stand-in for Fabric API's ClientCommandManager: literal builders, and the client dispatcher, built on
// first use by running ClientCommandRegistrationCallback. The host runs a typed command (without "/")
// with execute(); errors go to the source's sendError as in game.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_7157;

public final class ClientCommandManager {
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;

    private ClientCommandManager() {}

    public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static CommandDispatcher<FabricClientCommandSource> getActiveDispatcher() {
        // The dispatcher is built on the first call and then kept, so callbacks registered after
        // it never run; Fabric API's getActiveDispatcher instead can return null when no
        // dispatcher is active.
        if (dispatcher == null) {
            dispatcher = new CommandDispatcher<>();
            ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());
        }
        return dispatcher;
    }

    /** Host: runs a client command typed in chat (without the leading "/"); returns its result, 0 on error. */
    public static int execute(String command) {
        FabricClientCommandSource source = new FabricClientCommandSource(class_310.method_1551());
        try {
            return getActiveDispatcher().execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendError(class_2561.method_43470(e.getMessage()));
            return 0;
        }
    }
}
