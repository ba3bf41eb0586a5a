// Stand-in for Fabric API's TooltipComponentCallback: turns tooltip data into a tooltip component; the
// host's invoker returns the first non-null answer, or null.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_5632;
import net.minecraft.class_5684;

public interface TooltipComponentCallback {
    Event<TooltipComponentCallback> EVENT = new Event<>(list -> data -> {
        for (TooltipComponentCallback callback : list) {
            class_5684 component = callback.getComponent(data);
            if (component != null) return component;
        }
        return null;
    });

    class_5684 getComponent(class_5632 data);
}
