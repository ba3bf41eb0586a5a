// Stand-in for Fabric API's KeyBindingHelper: adds a key binding to the client options' list of all bindings.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.Arrays;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;

public final class KeyBindingHelper {
    private KeyBindingHelper() {}

    public static class_304 registerKeyBinding(class_304 binding) {
        // This needs the client's options to exist already; Fabric API instead holds bindings
        // until the options load.
        class_315 options = class_310.method_1551().field_1690;
        if (Arrays.stream(options.field_1839).anyMatch(other -> other.method_1431().equals(binding.method_1431())))
            throw new IllegalArgumentException("Key binding " + binding.method_1431() + " is already registered");
        options.field_1839 = Arrays.copyOf(options.field_1839, options.field_1839.length + 1);
        options.field_1839[options.field_1839.length - 1] = binding;
        return binding;
    }
}
