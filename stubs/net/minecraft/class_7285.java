// Stand-in for Minecraft's FogData (class_7285): fog distances.
package net.minecraft;

public class class_7285 {
    public float field_60582; // environmental start
    public float field_60584; // environmental end
    public float field_60585; // render distance end
}
