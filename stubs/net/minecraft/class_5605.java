// Stand-in for Minecraft's Dilation (class_5605): how far a model part is grown.
package net.minecraft;

public record class_5605(float radius) {
    public static final class_5605 field_27715 = new class_5605(0.0F);
}
