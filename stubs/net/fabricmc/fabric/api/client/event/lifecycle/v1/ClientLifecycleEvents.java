// Stand-in for Fabric API's ClientLifecycleEvents: CLIENT_STOPPING, invoked by the host (class_310.method_1592 stop).
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientLifecycleEvents {
    public static final Event<ClientStopping> CLIENT_STOPPING = new Event<>(list -> client -> list.forEach(l -> l.onClientStopping(client)));

    private ClientLifecycleEvents() {}

    public interface ClientStopping {
        void onClientStopping(class_310 client);
    }
}
