// Stand-in for Minecraft's ItemPickupAnimationS2CPacket (class_2775): an entity (the collector) picked
// up an item entity, this many items of it.
package net.minecraft;

public record class_2775(int method_11915, int method_11912, int method_11913) implements class_2596<Object> {
}
