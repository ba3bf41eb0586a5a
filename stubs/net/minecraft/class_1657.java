// Stand-in for Minecraft's PlayerEntity (class_1657): a living entity with a name and a spectator flag.
package net.minecraft;

import java.util.UUID;

public class class_1657 extends class_1309 {
    private final String name;
    public boolean spectator;

    public class_1657(class_1937 world, UUID uuid, String name) {
        super(world, uuid);
        this.name = name;
    }

    public String name() { return name; }
    public boolean method_7325() { return spectator; }

    @Override
    public float method_5751() {
        return 1.62F;
    }
}
