// Stand-in for Minecraft's SkyRenderState (class_12076): sky values the sky renderer reads.
package net.minecraft;

public class class_12076 {
    public float field_63093; // rain gradient
    public float field_63094; // star brightness
    public int field_63095; // horizon / sunrise color
    public int field_63097; // sky color
}
