// Stand-in for Fabric API's LivingEntityFeatureRendererRegistrationCallback: the host invokes it once
// per living-entity renderer it makes, with helper(renderer) as the registration helper, so the
// features land in that renderer's feature list (class_922.field_4738).
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_3887;
import net.minecraft.class_5617;
import net.minecraft.class_922;

public interface LivingEntityFeatureRendererRegistrationCallback {
    Event<LivingEntityFeatureRendererRegistrationCallback> EVENT = new Event<>(list -> (type, renderer, helper, context) ->
            list.forEach(l -> l.registerRenderers(type, renderer, helper, context)));

    void registerRenderers(class_1299<? extends class_1309> entityType, class_922<?, ?, ?> entityRenderer,
                           RegistrationHelper registrationHelper, class_5617.class_5618 context);

    /** A helper that adds each registered feature to the renderer's feature list. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static RegistrationHelper helper(class_922<?, ?, ?> renderer) {
        return feature -> ((class_922) renderer).method_4046(feature);
    }

    @FunctionalInterface
    interface RegistrationHelper {
        void register(class_3887<?, ?> featureRenderer);
    }
}
