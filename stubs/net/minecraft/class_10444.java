// Stand-in for Minecraft's ItemRenderState (class_10444): display context, layers (class_10446) and
// model keys; method_65694-style special renderers are run by render().
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.joml.Vector3fc;

public class class_10444 {
    public class_811 field_55337 = class_811.field_4315;
    public final List<class_10446> layers = new ArrayList<>();
    public final List<Object> modelKeys = new ArrayList<>();

    public void method_65605() {
        field_55337 = class_811.field_4315;
        layers.clear();
        modelKeys.clear();
    }

    public class_10446 method_65601() {
        class_10446 layer = new class_10446();
        layers.add(layer);
        return layer;
    }

    public void method_70946(Object key) {
        modelKeys.add(key);
    }

    public void render(class_4587 matrices, class_11659 queue, int light, int overlay, int outlineColor) {
        for (class_10446 layer : layers) layer.render(field_55337, matrices, queue, light, overlay, outlineColor);
    }

    /** One layer: an optional special renderer with its data, animation flag and bounds. */
    public static class class_10446 {
        private class_10515<Object> special;
        private Object data;
        public boolean animated;
        public Supplier<Vector3fc[]> vertices = () -> new Vector3fc[0];

        @SuppressWarnings("unchecked")
        public <T> void method_65617(class_10515<T> renderer, T data) {
            this.special = (class_10515<Object>) renderer;
            this.data = data;
        }

        public void method_67996(boolean animated) {
            this.animated = animated;
        }

        public void method_67995(Supplier<Vector3fc[]> vertices) {
            this.vertices = vertices;
        }

        void render(class_811 display, class_4587 matrices, class_11659 queue, int light, int overlay, int outlineColor) {
            // Only a special renderer runs, always with glint false; a layer without one draws
            // nothing, where the game also submits its quads.
            if (special != null) special.method_65694(data, display, matrices, queue, light, overlay, false, outlineColor);
        }
    }
}
