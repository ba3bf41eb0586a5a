// Stand-in for Minecraft's Random (class_5819): a java.util.Random behind Minecraft's method names.
package net.minecraft;

import java.util.Random;

/**
 * Each instance wraps its own unseeded java.util.Random and forwards every call to it.
 */
public class class_5819 {
    private final Random random;

    private class_5819(Random random) {
        this.random = random;
    }

    public static class_5819 method_43047() { return new class_5819(new Random()); }

    public int method_43048(int bound) { return random.nextInt(bound); }
    public int method_43054() { return random.nextInt(); }
    public float method_43057() { return random.nextFloat(); }
    public double method_43058() { return random.nextDouble(); }
}
