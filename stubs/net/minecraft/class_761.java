// Stand-in for Minecraft's WorldRenderer (class_761): only named as a mixin target.
package net.minecraft;

public class class_761 {
}
