// Stand-in for Minecraft's UpdateSelectedSlotC2SPacket (class_2868): the client selected a hotbar slot.
package net.minecraft;

public record class_2868(int method_12442) implements class_2596<Object> {
}
