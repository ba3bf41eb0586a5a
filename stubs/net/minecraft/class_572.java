// Stand-in for Minecraft's BipedEntityModel (class_572): the humanoid parts, and arm poses (class_573).
package net.minecraft;

public class class_572<S extends class_10042> extends class_583<S> {
    public final class_630 field_3398 = new class_630(); // head
    public final class_630 field_3391 = new class_630(); // body
    public final class_630 field_3401 = new class_630(); // right arm
    public final class_630 field_27433 = new class_630(); // left arm
    public final class_630 field_3392 = new class_630(); // right leg
    public final class_630 field_3397 = new class_630(); // left leg

    public enum class_573 {
        /**
         * Only the empty pose exists here; the game has several more.
         */
        field_3409 // empty
    }
}
