// Stand-in for Minecraft's MathHelper (class_3532): the math helpers the mod calls.
package net.minecraft;

public final class class_3532 {
    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** Lerps between two angles in degrees the short way round. */
    public static float method_17821(float delta, float start, float end) {
        float diff = ((end - start) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return start + delta * diff;
    }
}
