// Stand-in for Fabric API's HudElementRegistry: HUD elements by id in drawing order (addFirst puts one
// under all others, addLast over all others); the host draws them all with render().
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class HudElementRegistry {
    private record Entry(class_2960 id, HudElement element) {}

    private static final List<Entry> elements = new ArrayList<>();

    private HudElementRegistry() {}

    public static void addFirst(class_2960 id, HudElement element) {
        elements.add(0, new Entry(id, element));
    }

    public static void addLast(class_2960 id, HudElement element) {
        elements.add(new Entry(id, element));
    }

    /** Host: draws every element in order (class_310.renderFrame calls this). */
    public static void render(class_332 context, class_9779 tickCounter) {
        for (Entry entry : List.copyOf(elements)) entry.element().render(context, tickCounter);
    }
}
