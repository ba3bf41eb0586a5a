// Stand-in for Minecraft's ObjectAllocator (class_9922): a parameter type of the world render.
package net.minecraft;

public interface class_9922 {
}
