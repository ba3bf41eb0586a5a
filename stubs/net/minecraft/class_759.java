// Stand-in for Minecraft's HeldItemRenderer (class_759): first-person hands, counted, not drawn.
package net.minecraft;

public class class_759 {
    public long handFrames;

    public void method_22976(float tickProgress, class_4587 matrices, class_11659 queue, class_746 player, int light) {
        handFrames++;
    }
}
