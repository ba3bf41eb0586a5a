// Stand-in for Minecraft's GameRenderer (class_757): the camera, the held item renderer, and the command
// dispatcher and buffers that the hand pass flushes.
package net.minecraft;

public class class_757 {
    private final class_4184 camera = new class_4184();
    public final class_11684 field_61734 = new class_11684();
    public final class_4599 field_20948 = new class_4599();
    public final class_759 field_4012 = new class_759();
    public class_1799 floatingItem;

    public class_4184 method_19418() {
        return camera;
    }

    /** Shows an item floating in front of the camera (the totem animation); kept for the host to read. */
    public void method_3189(class_1799 stack) {
        // Only stores the stack; the game also starts the animation timer.
        floatingItem = stack;
    }
}
