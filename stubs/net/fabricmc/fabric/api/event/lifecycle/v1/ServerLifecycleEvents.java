// Stand-in for Fabric API's ServerLifecycleEvents: SERVER_STOPPED, invoked by the host server when it stops.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    public static final Event<ServerStopped> SERVER_STOPPED = new Event<>(list -> server -> list.forEach(l -> l.onServerStopped(server)));

    private ServerLifecycleEvents() {}

    public interface ServerStopped {
        void onServerStopped(MinecraftServer server);
    }
}
