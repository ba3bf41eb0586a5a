// Stand-in for Minecraft's Registry (class_2378): tells a registered value's id.
package net.minecraft;

import java.util.function.Function;

public class class_2378<T> {
    private final Function<T, class_2960> ids;

    public class_2378(Function<T, class_2960> ids) {
        this.ids = ids;
    }

    public class_2960 method_10221(T value) {
        return ids.apply(value);
    }
}
