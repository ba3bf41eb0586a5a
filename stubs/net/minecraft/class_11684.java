// Stand-in for Minecraft's render dispatcher (class_11684) that flushes submitted commands; counts flushes.
package net.minecraft;

public class class_11684 {
    public long flushes;

    public void method_73002() {
        // Counts only; nothing submitted is drawn.
        flushes++;
    }
}
