// Stand-in for Minecraft's HandledScreen (class_465): a screen showing a container (no slots in the stand-in).
package net.minecraft;

public abstract class class_465 extends class_437 {
    protected class_465(class_2561 title) {
        super(title);
    }
}
