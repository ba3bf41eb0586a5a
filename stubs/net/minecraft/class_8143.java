// Stand-in for Minecraft's EntityDamageS2CPacket (class_8143): an entity took damage of a type, from a
// cause and a direct source entity (ids, 0 when none), maybe from a position.
package net.minecraft;

import java.util.Optional;

public record class_8143(int comp_1267, class_6880<class_8110> comp_1268, int comp_1269, int comp_1270, Optional<class_243> comp_1271) implements class_2596<Object> {
    public class_8143(class_1297 entity, class_1282 source) {
        // The position is always empty here; the game takes it from the damage source.
        this(entity.method_5628(), source.method_48793(), source.method_5529() == null ? 0 : source.method_5529().method_5628(),
                source.method_5526() == null ? 0 : source.method_5526().method_5628(), Optional.empty());
    }
}
