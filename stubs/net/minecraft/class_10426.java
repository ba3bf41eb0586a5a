// Stand-in for Minecraft's ArmedEntityRenderState (class_10426): held items and arm poses.
package net.minecraft;

public class class_10426 extends class_10042 {
    public final class_10444 field_55305 = new class_10444(); // right hand item
    public final class_10444 field_55307 = new class_10444(); // left hand item
    public class_572.class_573 field_55304 = class_572.class_573.field_3409; // right arm pose
    public class_572.class_573 field_55306 = class_572.class_573.field_3409; // left arm pose
    public float field_63604; // swing progress
}
