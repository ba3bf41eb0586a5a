// Stand-in for Minecraft's UniformType (class_10789).
package net.minecraft;

public enum class_10789 {
    field_60031, // uniform buffer
    field_60032  // texel buffer
}
