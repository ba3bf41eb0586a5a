// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the client's connection (made by
// ClientPlayNetworking.connect). Holds the tab list the host fills, records the vanilla packets the mod
// sends, and takes the vanilla packets the mod hands it as if the server had sent them (recorded too).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class class_634 {
    /** The world this connection plays in: the client's world when it connected. */
    public class_638 field_3699 = class_310.method_1551().field_1687;
    /** Host: the tab list, by player id. */
    public final Map<UUID, class_640> players = new LinkedHashMap<>();
    /** Host: vanilla packets the mod sent to the server. */
    public final List<Object> sent = new ArrayList<>();
    /** Host: vanilla packets handed to the client as received. */
    public final List<Object> received = new ArrayList<>();

    public Collection<class_640> method_2880() { return players.values(); }
    /**
     * Returns every entry, where the game returns only the listed ones.
     */
    public Collection<class_640> method_45732() { return players.values(); }
    public class_640 method_2871(UUID id) { return players.get(id); }

    public void method_52787(Object packet) {
        sent.add(packet);
    }

    /**
     * Only recorded here; the game applies the packet to the world.
     */
    public void method_11148(class_2663 packet) {
        received.add(packet);
    }

    public void method_49034(class_8143 packet) {
        received.add(packet);
    }

    public void method_48295(class_8043 packet) {
        received.add(packet);
    }

    public void method_11150(class_2775 packet) {
        received.add(packet);
    }
}
