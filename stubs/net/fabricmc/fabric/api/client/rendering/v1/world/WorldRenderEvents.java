// Stand-in for Fabric API's WorldRenderEvents: BEFORE_ENTITIES and AFTER_ENTITIES, invoked by the host
// with a WorldRenderContext at those points of a world frame.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<BeforeEntities> BEFORE_ENTITIES = new Event<>(list -> context -> list.forEach(l -> l.beforeEntities(context)));
    public static final Event<AfterEntities> AFTER_ENTITIES = new Event<>(list -> context -> list.forEach(l -> l.afterEntities(context)));

    private WorldRenderEvents() {}

    @FunctionalInterface
    public interface BeforeEntities {
        void beforeEntities(WorldRenderContext context);
    }

    @FunctionalInterface
    public interface AfterEntities {
        void afterEntities(WorldRenderContext context);
    }
}
