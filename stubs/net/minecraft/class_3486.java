// Stand-in for Minecraft's FluidTags (class_3486): the water and lava tags.
package net.minecraft;

public final class class_3486 {
    public static final class_6862<Object> field_15517 = class_6862.of("water");
    public static final class_6862<Object> field_15518 = class_6862.of("lava");
}
