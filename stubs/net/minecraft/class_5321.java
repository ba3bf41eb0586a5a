// Stand-in for Minecraft's RegistryKey (class_5321): a typed identifier, e.g. the key of a world.
package net.minecraft;

public record class_5321<T>(class_2960 id) {
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 value) {
        // The registry is dropped, so keys with the same id from different registries are equal
        // here, unlike Minecraft's.
        return new class_5321<>(value);
    }

    public class_2960 method_29177() {
        return id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
