// Stand-in for Minecraft's VertexConsumerProvider (class_4597): hands out a vertex consumer per
// render layer; the immediate form (class_4598) counts what each draw would have drawn.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SequencedMap;

@FunctionalInterface
public interface class_4597 {
    class_4588 method_73477(class_1921 layer);

    static class_4598 method_22991(class_9799 allocator) {
        return new class_4598();
    }

    static class_4598 method_22992(SequencedMap<class_1921, class_9799> layerBuffers, class_9799 fallback) {
        return new class_4598();
    }

    /**
     * Immediate provider: vertices taken per layer wait until method_22993 (all layers) or
     * method_22994 (one layer) "draws" them, which adds them to drawn (vertices per layer name, summed
     * over time) and to drawnVertices. Allocators are not used.
     */
    class class_4598 implements class_4597 {
        private final Map<class_1921, class_287> pending = new LinkedHashMap<>();
        /** Host: vertices drawn per layer name by every immediate provider, summed over time. */
        public static final Map<String, Long> ALL_DRAWN = new LinkedHashMap<>();
        public final Map<String, Long> drawn = new LinkedHashMap<>();
        public long drawnVertices;

        @Override
        public class_4588 method_73477(class_1921 layer) {
            return pending.computeIfAbsent(layer, ignored -> new class_287());
        }

        public void method_22993() {
            for (class_1921 layer : pending.keySet().toArray(class_1921[]::new)) method_22994(layer);
        }

        public void method_22994(class_1921 layer) {
            class_287 builder = pending.remove(layer);
            if (builder == null) return;
            int count = builder.reset();
            drawn.merge(layer.name(), (long) count, Long::sum);
            ALL_DRAWN.merge(layer.name(), (long) count, Long::sum);
            drawnVertices += count;
        }
    }
}
