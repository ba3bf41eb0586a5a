// Stand-in for Fabric API's PlayerLookup: the players the host server has tracking an entity.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerLookup {
    private PlayerLookup() {}

    public static Collection<class_3222> tracking(class_1297 entity) {
        // An entity outside a server world fails this cast; Fabric API throws
        // IllegalArgumentException instead.
        return ((class_3218) entity.method_73183()).method_8503().trackers(entity);
    }
}
