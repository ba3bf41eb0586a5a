// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): a player's connection. The host sets
// the channels its client accepts and where the payloads it receives go.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

public class class_3244 {
    public final class_3222 field_14140;
    public final Set<class_2960> channels = new HashSet<>();
    public Consumer<class_8710> client = payload -> {};
    public boolean connected = true;
    public final List<class_2596<?>> sentPackets = new ArrayList<>();

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    /** Vanilla packets sent to this player (kept for the host to read). */
    public void method_14364(class_2596<?> packet) {
        sentPackets.add(packet);
    }

    public boolean method_76685() {
        return connected;
    }
}
