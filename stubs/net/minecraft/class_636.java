// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636): records what the mod asked it to
// do (kept for the host to read). Slot clicks move stacks in the player's screen handler as the game
// would for a pickup or a swap; item use does nothing and passes. The block-breaking state is set by
// the host.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_636 {
    public final List<String> calls = new ArrayList<>();
    public float field_3715;
    public class_2338 field_3714 = class_2338.field_10980;
    public boolean breakingBlock;

    public boolean method_2923() {
        return breakingBlock;
    }

    public class_1269 method_2919(class_1657 player, class_1268 hand) {
        calls.add("interactItem " + hand);
        return class_1269.field_5811;
    }

    public void method_2906(int syncId, int slotId, int button, class_1713 action, class_1657 player) {
        calls.add("clickSlot " + syncId + " " + slotId + " " + button + " " + action);
        class_1703 handler = player.field_7512;
        if (handler.field_7763 != syncId || slotId < 0 || slotId >= handler.field_7761.size()) return;
        class_1735 slot = handler.method_7611(slotId);
        // A pickup swaps whole stacks for any button; in the game a right-click pickup splits the
        // stack instead.
        if (action == class_1713.field_7790) {
            class_1799 cursor = handler.method_34255();
            handler.method_34254(slot.method_7677());
            slot.method_7673(cursor);
        } else if (action == class_1713.field_7791 && (button == 40 || button >= 0 && button < 9)) {
            class_1661 inventory = player.method_31548();
            class_1799 other = inventory.method_5438(button);
            inventory.method_5447(button, slot.method_7677());
            slot.method_7673(other);
        }
        // No click packet goes to a server here, unlike the game's interaction manager.
        handler.method_7623();
    }
}
