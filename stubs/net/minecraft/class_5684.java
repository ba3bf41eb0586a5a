// Stand-in for Minecraft's TooltipComponent (class_5684): a part of a tooltip, with its size and drawing.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.TooltipComponentCallback;

public interface class_5684 {
    /** The component for tooltip data, from TooltipComponentCallback; unknown data is an error, as in the game. */
    static class_5684 method_32663(class_5632 data) {
        // Asks only the callback; the game also builds its own tooltips, such as bundle contents.
        class_5684 component = TooltipComponentCallback.EVENT.invoker().getComponent(data);
        if (component == null) throw new IllegalArgumentException("Unknown TooltipComponent");
        return component;
    }

    int method_32661(class_327 textRenderer);

    int method_32664(class_327 textRenderer);

    default void method_32666(class_327 textRenderer, int x, int y, int width, int height, class_332 context) {}
}
