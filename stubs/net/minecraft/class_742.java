// Stand-in for Minecraft's AbstractClientPlayerEntity (class_742): a player in a client world, with its
// skin textures and player-list entry.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_742 extends class_1657 {
    public final class_638 field_17892;
    // Steve's wide skin until the host sets another.
    public class_8685 skinTextures = new class_8685(new class_12079.class_10726(class_2960.method_60655("minecraft", "entity/player/wide/steve"),
            class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png")), null, null, class_7920.field_41123, true);

    public class_742(class_638 world, GameProfile profile) {
        super(world, profile);
        this.field_17892 = world;
    }

    public class_8685 method_52814() {
        return skinTextures;
    }
}
