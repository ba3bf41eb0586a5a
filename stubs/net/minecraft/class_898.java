// Stand-in for Minecraft's EntityRenderDispatcher (class_898): renderers by entity class that the
// host registers in renderers (the most specific class wins; others get a plain renderer), and a
// count of rendered states.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_898 {
    public final Map<Class<?>, class_897<?, ?>> renderers = new LinkedHashMap<>();
    public long rendered;
    private final class_897<class_1297, class_10017> fallback = new class_897<>(new class_5617.class_5618()) {
        @Override
        public class_10017 method_55269() {
            return new class_10017();
        }
    };

    @SuppressWarnings("unchecked")
    public <E extends class_1297> class_897<? super E, ?> method_3953(E entity) {
        for (Class<?> type = entity.getClass(); type != null; type = type.getSuperclass()) {
            class_897<?, ?> renderer = renderers.get(type);
            if (renderer != null) return (class_897<? super E, ?>) renderer;
        }
        return fallback;
    }

    public <S extends class_10017> void method_72976(S state, class_12075 camera, double x, double y, double z, class_4587 matrices, class_11659 queue) {
        rendered++;
    }
}
