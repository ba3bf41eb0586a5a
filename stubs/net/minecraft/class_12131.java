// Stand-in for Minecraft's MoonPhase (class_12131): only a parameter type of the sky renderer here.
package net.minecraft;

public enum class_12131 {
}
