// Stand-in for Minecraft's TagKey (class_6862): a named tag of a registry.
package net.minecraft;

public record class_6862<T>(class_2960 id) {
    /**
     * No registry is given here, unlike the game, and the namespace is always minecraft.
     */
    public static <T> class_6862<T> of(String path) {
        return new class_6862<>(class_2960.method_60655("minecraft", path));
    }
}
