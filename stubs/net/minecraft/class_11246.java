// Stand-in for Minecraft's GuiRenderState (class_11246): where a class_332 queues GUI elements; the
// stand-in adds each to the draw context's record.
package net.minecraft;

import java.util.function.Consumer;

public class class_11246 {
    private final Consumer<class_11244> sink;

    class_11246(Consumer<class_11244> sink) {
        this.sink = sink;
    }

    /**
     * Passes each element on at once, without the game's grouping of elements into layers for a
     * later draw.
     */
    public void method_70919(class_11244 element) {
        sink.accept(element);
    }
}
