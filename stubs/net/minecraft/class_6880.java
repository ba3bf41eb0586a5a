// Stand-in for Minecraft's RegistryEntry (class_6880): a registered value and, when it has one, its key.
package net.minecraft;

import java.util.Objects;
import java.util.Optional;

public final class class_6880<T> {
    private final class_5321<T> key;
    private final T value;

    private class_6880(class_5321<T> key, T value) {
        this.key = key;
        this.value = value;
    }

    public static <T> class_6880<T> method_40223(T value) {
        return new class_6880<>(null, value);
    }

    public static <T> class_6880<T> of(class_5321<T> key, T value) {
        return new class_6880<>(key, value);
    }

    public T comp_349() { return value; }
    public Optional<class_5321<T>> method_40230() { return Optional.ofNullable(key); }
    /**
     * With no key, a null argument matches here; the game's direct entries match no key.
     */
    public boolean method_40225(class_5321<T> key) { return Objects.equals(this.key, key); }

    @Override
    public String toString() {
        return "Reference{" + key + "=" + value + "}";
    }
}
