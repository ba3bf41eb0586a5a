// Stand-in for Fabric API's AttackEntityCallback: called by the host when the player attacks an entity;
// the invoker returns the first result that is not PASS (class_1269.field_5811), else PASS.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3966;

public interface AttackEntityCallback {
    Event<AttackEntityCallback> EVENT = new Event<>(list -> (player, world, hand, entity, hitResult) -> {
        for (AttackEntityCallback callback : list) {
            class_1269 result = callback.interact(player, world, hand, entity, hitResult);
            if (result != class_1269.field_5811) return result;
        }
        return class_1269.field_5811;
    });

    class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hitResult);
}
