// Stand-in for Minecraft's OrderedRenderCommandQueue (class_11659): where renderers submit models,
// model parts and custom geometry.
package net.minecraft;

public interface class_11659 {
    void method_73483(class_4587 matrices, class_1921 layer, CustomRenderer renderer);

    <S> void method_73490(class_583<? super S> model, S state, class_4587 matrices, class_1921 layer, int light, int overlay,
                          int color, class_1058 sprite, int outlineColor, Object crumblingOverlay);

    void method_73491(class_630 part, class_4587 matrices, class_1921 layer, int light, int overlay, class_1058 sprite);

    /** Custom geometry written for one pose (the code never names this nested type). */
    @FunctionalInterface
    interface CustomRenderer {
        void render(class_4587.class_4665 entry, class_4588 out);
    }
}
