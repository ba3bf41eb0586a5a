// Stand-in for Minecraft's FogRenderer (class_758): only named as a mixin target.
package net.minecraft;

public class class_758 {
}
