// Stand-in for Minecraft's SkyRendering (class_9975): only named as a mixin target.
package net.minecraft;

public class class_9975 {
}
