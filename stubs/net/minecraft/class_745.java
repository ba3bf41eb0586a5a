// Stand-in for Minecraft's OtherClientPlayerEntity (class_745): another player seen by the client.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_745 extends class_742 {
    public class_745(class_638 world, GameProfile profile) {
        super(world, profile);
    }
}
