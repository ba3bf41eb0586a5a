// Stand-in for Minecraft's FrameGraphBuilder (class_9909): a parameter type of world render passes.
package net.minecraft;

public class class_9909 {
}
