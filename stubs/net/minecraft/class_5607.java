// Stand-in for Minecraft's TexturedModelData (class_5607): model data and texture size; method_32109
// makes the root part.
package net.minecraft;

public record class_5607(class_5609 data, int textureWidth, int textureHeight) {
    public static class_5607 method_32110(class_5609 data, int textureWidth, int textureHeight) {
        return new class_5607(data, textureWidth, textureHeight);
    }

    /**
     * The model data and texture size are ignored here; Minecraft builds the part tree they
     * describe.
     */
    public class_630 method_32109() {
        return new class_630();
    }
}
