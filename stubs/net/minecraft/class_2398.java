// Stand-in for Minecraft's ParticleTypes (class_2398): the particle types the mod names.
package net.minecraft;

/**
 * Each type here is only an object holding its id; unlike Minecraft, none of them is registered in
 * a particle registry.
 */
public final class class_2398 {
    public static final class_2400 field_11205 = new class_2400("crit");
    public static final class_2400 field_11208 = new class_2400("enchanted_hit");
    public static final class_2400 field_11209 = new class_2400("damage_indicator");
    public static final class_2400 field_11227 = new class_2400("sweep_attack");
    public static final class_2400 field_29642 = new class_2400("electric_spark");
    public static final class_2400 field_11220 = new class_2400("totem_of_undying");
    public static final class_2400 field_11241 = new class_2400("bubble_pop");
    public static final class_2400 field_11207 = new class_2400("firework");
    public static final class_2400 field_28013 = new class_2400("snowflake");
    public static final class_2400 field_11201 = new class_2400("heart");
    public static final class_2400 field_22246 = new class_2400("soul_fire_flame");
    public static final class_2400 field_43379 = new class_2400("cherry_leaves");
    public static final class_2400 field_55169 = new class_2400("pale_oak_leaves");
    public static final class_2400 field_11248 = new class_2400("end_rod");
}
