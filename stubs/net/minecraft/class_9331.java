// Stand-in for Minecraft's ComponentType (class_9331): the key of one kind of item data.
package net.minecraft;

public record class_9331<T>(String id) {
    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
