// Stand-in for Minecraft's DamageTiltS2CPacket (class_8043): an entity's hurt tilt, with the yaw it came from.
package net.minecraft;

public record class_8043(int comp_1202, float yaw) implements class_2596<Object> {
}
