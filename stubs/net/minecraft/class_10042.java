// Stand-in for Minecraft's LivingEntityRenderState (class_10042): living entity values a renderer reads.
package net.minecraft;

public class class_10042 extends class_10017 {
    public float field_53447, field_53448, field_53449, field_53450, field_53451; // pitch, head yaw, body yaw, limb swing, limb amplitude
    public boolean field_53456, field_53459, field_53460, field_53461; // baby, upside down, shaking, using riptide
    public class_2350 field_53463; // sleeping direction
    public class_4050 field_53465 = class_4050.field_18076; // pose
}
