// Stand-in for Minecraft's Packet (class_2596): any packet, for the listener type T.
package net.minecraft;

public interface class_2596<T> {
}
