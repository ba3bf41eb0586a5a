// Stand-in for Fabric API's ClientWorldEvents: AFTER_CLIENT_WORLD_CHANGE, invoked by the host (class_310.setWorld).
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_638;

public final class ClientWorldEvents {
    public static final Event<AfterClientWorldChange> AFTER_CLIENT_WORLD_CHANGE = new Event<>(list -> (client, world) -> list.forEach(l -> l.afterWorldChange(client, world)));

    private ClientWorldEvents() {}

    public interface AfterClientWorldChange {
        void afterWorldChange(class_310 client, class_638 world);
    }
}
