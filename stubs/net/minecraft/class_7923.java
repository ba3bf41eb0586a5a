// Stand-in for Minecraft's Registries (class_7923): the registries the mod looks ids up in.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>(block -> class_2960.method_60655("minecraft", block.id()));
}
