// Stand-in for Minecraft's EntityRenderDispatcher (class_898): renderers by entity type that the
// host registers in renderers (others get a plain renderer); renders a state through the renderer of
// its entity type at its offset from the camera, and counts rendered states.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_898 {
    public final Map<class_1299<?>, class_897<?, ?>> renderers = new LinkedHashMap<>();
    public long rendered;
    private final class_897<class_1297, class_10017> fallback = new class_897<>(new class_5617.class_5618()) {
        @Override
        public class_10017 method_55269() {
            return new class_10017();
        }
    };

    @SuppressWarnings("unchecked")
    public <E extends class_1297> class_897<? super E, ?> method_3953(E entity) {
        return (class_897<? super E, ?>) renderers.getOrDefault(entity.method_5864(), fallback);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <S extends class_10017> void method_72976(S state, class_12075 camera, double x, double y, double z, class_4587 matrices, class_11659 queue) {
        rendered++;
        matrices.method_22903();
        // The render call after this translate always gets full-brightness light and draws no
        // shadow or hitbox, unlike the game.
        matrices.method_22904(x, y, z);
        ((class_897) renderers.getOrDefault(state.entityType, fallback)).render(state, matrices, queue, 0xF000F0);
        matrices.method_22909();
    }
}
