// Stand-in for Minecraft's BufferBuilder (class_287): takes vertices and only counts them.
package net.minecraft;

public final class class_287 implements class_4588 {
    private int vertices;

    public int vertices() { return vertices; }

    /** Returns the vertices taken since the last call and starts counting again. */
    public int reset() {
        int count = vertices;
        vertices = 0;
        return count;
    }

    @Override public class_4588 method_22912(float x, float y, float z) { vertices++; return this; }
    @Override public class_4588 method_1336(int red, int green, int blue, int alpha) { return this; }
    @Override public class_4588 method_22913(float u, float v) { return this; }
    @Override public class_4588 method_22914(float x, float y, float z) { return this; }
    @Override public class_4588 method_75298(float width) { return this; }
}
