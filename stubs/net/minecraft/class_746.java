// Stand-in for Minecraft's ClientPlayerEntity (class_746): the local player, with its render yaw/pitch,
// walk-bob state and the chat/overlay messages sent to it (kept for the host to read).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    public float field_3931, field_3932, field_3914, field_3916;
    private final class_11902 likeState = new class_11902();
    /** Host: the chat and action-bar (overlay) messages sent to the player, oldest first. */
    public final List<Message> messages = new ArrayList<>();
    public int respawnRequests;

    public class_746(class_638 world, GameProfile profile) {
        super(world, profile);
    }

    public record Message(class_2561 text, boolean overlay) {}

    public class_11902 method_74192() {
        return likeState;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(new Message(message, overlay));
    }

    /** Counts the request; the host decides what a respawn does. */
    public void method_7331() {
        respawnRequests++;
    }

    @Override
    public void method_5773() {
        field_3932 = field_3931;
        field_3916 = field_3914;
        super.method_5773();
    }
}
