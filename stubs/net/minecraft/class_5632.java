// Stand-in for Minecraft's TooltipData (class_5632): data an item gives for a custom tooltip component.
package net.minecraft;

public interface class_5632 {
}
