// Stand-in for Minecraft's ChatHud (class_338): the chat lines added, oldest first.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_338 {
    public final List<class_2561> messages = new ArrayList<>();

    public void method_1812(class_2561 message) {
        // Unbounded and oldest first; the game keeps the newest 100, newest first.
        messages.add(message);
    }
}
