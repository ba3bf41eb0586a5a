// Stand-in for Minecraft's OrderedRenderCommandQueueImpl (class_11661): counts what was submitted;
// custom geometry is written at once into a counting buffer (vertices).
package net.minecraft;

public class class_11661 implements class_11659 {
    private final class_287 buffer = new class_287();
    public long customs, models, parts;

    @Override
    public void method_73483(class_4587 matrices, class_1921 layer, CustomRenderer renderer) {
        customs++;
        // Custom geometry is written at once into the counting buffer instead of being batched for
        // a later draw.
        renderer.render(matrices.method_23760(), buffer);
    }

    @Override
    public <S> void method_73490(class_583<? super S> model, S state, class_4587 matrices, class_1921 layer, int light, int overlay,
                                 int color, class_1058 sprite, int outlineColor, Object crumblingOverlay) {
        // Only counts; models and parts are never drawn, unlike the game's queue.
        models++;
    }

    @Override
    public void method_73491(class_630 part, class_4587 matrices, class_1921 layer, int light, int overlay, class_1058 sprite) {
        parts++;
    }

    public int vertices() {
        return buffer.vertices();
    }
}
