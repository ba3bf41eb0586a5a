// Stand-in for Minecraft's GameRenderer (class_757): the camera and the held item renderer.
package net.minecraft;

public class class_757 {
    private final class_4184 camera = new class_4184();
    public final class_759 field_4012 = new class_759();
    public class_1799 floatingItem;

    public class_4184 method_19418() {
        return camera;
    }

    /** Shows an item floating in front of the camera (the totem animation); kept for the host to read. */
    public void method_3189(class_1799 stack) {
        floatingItem = stack;
    }
}
