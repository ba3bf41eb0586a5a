// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a player on the host server and its connection.
package net.minecraft;

import java.util.UUID;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987;

    public class_3222(class_3218 world, UUID uuid, String name) {
        super(world, uuid, name);
        this.field_13987 = new class_3244(this);
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }

    public boolean method_14208() {
        return !field_13987.connected;
    }

    public boolean method_7336(class_1934 mode) {
        if (gameMode == mode) return false;
        // No packet tells the client here; the game sends one with the new mode.
        setGameMode(mode);
        return true;
    }

    @Override
    public String toString() {
        return name();
    }
}
