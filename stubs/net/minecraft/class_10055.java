// Stand-in for Minecraft's PlayerEntityRenderState (class_10055): player values a renderer reads.
package net.minecraft;

public class class_10055 extends class_10426 {
    public class_8685 field_53520; // skin textures
    public final class_10444 field_55317 = new class_10444(); // spyglass / extra item
    public Object field_53525, field_53526, field_53527; // player name / parrot variants
    public int field_53539, field_53540; // stuck arrows, stingers
    public float field_53534; // glide
    public boolean field_53535; // using item
    public boolean field_53542; // spectator
    public int field_53528 = Integer.MIN_VALUE; // entity id
}
