// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): a player's connection. The host sets
// the channels its client accepts and where the payloads it receives go.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

public class class_3244 {
    public final class_3222 field_14140;
    public final Set<class_2960> channels = new HashSet<>();
    public Consumer<class_8710> client = payload -> {};
    public boolean connected = true;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }
}
