// Stand-in for Minecraft's PlayerManager (class_3324): the players online on the host server.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    public class_3222 method_14602(UUID id) {
        for (class_3222 player : players) if (player.method_5667().equals(id)) return player;
        return null;
    }

    public class_3222 method_14566(String name) {
        for (class_3222 player : players) if (player.name().equalsIgnoreCase(name)) return player;
        return null;
    }

    public List<class_3222> method_14571() {
        // A copy here; the game hands back its own live list.
        return List.copyOf(players);
    }

    public void add(class_3222 player) {
        players.add(player);
    }

    public void remove(class_3222 player) {
        players.remove(player);
    }
}
