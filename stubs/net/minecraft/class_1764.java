// Stand-in for Minecraft's CrossbowItem (class_1764): charged when it holds projectiles.
package net.minecraft;

public class class_1764 extends class_1792 {
    public class_1764(String id) {
        super(id);
    }

    public static boolean method_7781(class_1799 stack) {
        class_9278 charged = stack.method_58694(class_9334.field_49649);
        return charged != null && !charged.projectiles().isEmpty();
    }

    /** Ticks a full charge takes (no Quick Charge in the stand-in). */
    public static int method_7775(class_1799 stack, class_1309 user) {
        return 25;
    }
}
