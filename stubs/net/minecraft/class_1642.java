// Stand-in for Minecraft's ZombieEntity (class_1642).
package net.minecraft;

/**
 * Records only whether AI is disabled.
 */
public class class_1642 extends class_1309 {
    public boolean aiDisabled;

    public class_1642(class_1299<? extends class_1642> type, class_1937 world) {
        super(type, world);
    }

    public void method_5977(boolean aiDisabled) {
        this.aiDisabled = aiDisabled;
    }
}
