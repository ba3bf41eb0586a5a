// Stand-in for Minecraft's DataComponentTypes (class_9334): the item data kinds the mod reads.
package net.minecraft;

/**
 * Holds seven component keys made from bare ids; each prints with the minecraft: prefix.
 */
public final class class_9334 {
    public static final class_9331<class_9288> field_49622 = new class_9331<>("container");
    public static final class_9331<Integer> field_49646 = new class_9331<>("map_id");
    public static final class_9331<class_9278> field_49649 = new class_9331<>("charged_projectiles");
    public static final class_9331<class_4174> field_50075 = new class_9331<>("food");
    public static final class_9331<class_10192> field_54196 = new class_9331<>("equippable");
    public static final class_9331<class_10712> field_56400 = new class_9331<>("tooltip_display");
    public static final class_9331<class_2561> field_49631 = new class_9331<>("custom_name");
}
