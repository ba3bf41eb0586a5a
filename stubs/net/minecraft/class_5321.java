// Stand-in for Minecraft's RegistryKey (class_5321): a typed identifier, here the key of a world.
package net.minecraft;

public record class_5321<T>(class_2960 id) {
    @Override
    public String toString() {
        return id.toString();
    }
}
