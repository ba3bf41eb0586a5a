// Stand-in for Minecraft's ItemCooldownManager (class_1796): cooldowns by group (an item's id), counted
// in the manager's own ticks.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
    private final Map<class_2960, int[]> cooldowns = new HashMap<>();
    private int tick;

    public class_2960 method_62836(class_1799 stack) {
        // Always the item's id; Minecraft first uses the cooldown group from the stack's
        // use-cooldown data when it has one.
        return stack.method_7909().id();
    }

    public boolean method_7904(class_1799 stack) {
        return method_7905(stack, 0.0F) > 0.0F;
    }

    public float method_7905(class_1799 stack, float tickDelta) {
        int[] entry = cooldowns.get(method_62836(stack));
        if (entry == null) return 0.0F;
        float progress = (entry[1] - (tick + tickDelta)) / (entry[1] - entry[0]);
        return Math.max(0.0F, Math.min(1.0F, progress));
    }

    public void method_62835(class_1799 stack, int duration) {
        cooldowns.put(method_62836(stack), new int[]{tick, tick + duration});
    }

    /** One tick: expired cooldowns go. */
    public void method_7903() {
        tick++;
        cooldowns.values().removeIf(entry -> entry[1] <= tick);
    }
}
