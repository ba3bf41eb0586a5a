// Stand-in for Minecraft's RegistryKeys (class_7924): keys of the registries the mod names.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1937>> field_41223 = new class_5321<>(class_2960.method_60655("minecraft", "dimension"));
}
