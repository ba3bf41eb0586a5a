// Stand-in for Minecraft's SpecialModelRenderer (class_10515): custom item geometry for some data.
package net.minecraft;

public interface class_10515<T> {
    void method_65694(T data, class_811 display, class_4587 matrices, class_11659 queue, int light, int overlay, boolean glint, int outlineColor);

    T method_65695(class_1799 stack);
}
