// Stand-in for Minecraft's Items (class_1802): the items the mod names, with their stack sizes,
// durability and default data, the game's pickaxes as tools, and a lookup by id for the host (an id not
// listed gets a plain item).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1802 {
    private static final Map<String, class_1792> BY_ID = new LinkedHashMap<>();

    public static final class_1792 field_8162 = register(new class_1792("air"));
    public static final class_1792 field_20391 = register(new class_1747(class_2246.field_10340));
    public static final class_1792 field_20412 = register(new class_1747(class_2246.byId("cobblestone")));
    public static final class_1792 field_8816 = register(new class_1747(class_2246.field_10603).maxCount(1));
    public static final class_1792 field_8477 = register(new class_1792("diamond"));
    public static final class_1792 field_8229 = register(new class_1792("bread").component(class_9334.field_50075, new class_4174(5, 6.0F, false)));
    public static final class_1792 field_8463 = register(new class_1792("golden_apple").component(class_9334.field_50075, new class_4174(4, 9.6F, true)));
    /**
     * Shows no glint here, since stacks start with glint false, while Minecraft's enchanted golden
     * apple always glints.
     */
    public static final class_1792 field_8367 = register(new class_1792("enchanted_golden_apple").component(class_9334.field_50075, new class_4174(4, 9.6F, true)));
    public static final class_1792 field_8288 = register(new class_1792("totem_of_undying").maxCount(1));
    public static final class_1792 field_8255 = register(new class_1792("shield").maxDamage(336));
    public static final class_1792 field_8833 = register(new class_1792("elytra").maxDamage(432).component(class_9334.field_54196, new class_10192(class_1304.field_6174)));
    public static final class_1792 field_8102 = register(new class_1753("bow").maxDamage(384));
    public static final class_1792 field_8399 = register(new class_1764("crossbow").maxDamage(465));
    public static final class_1792 field_8547 = register(new class_1835("trident").maxDamage(250));
    public static final class_1792 field_8107 = register(new class_1792("arrow"));
    public static final class_1792 field_8802 = register(new class_1792("diamond_sword").maxDamage(1561).attackDamage(7.0F).tag(class_3489.field_42611));
    public static final class_1792 field_8634 = register(new class_1792("ender_pearl").maxCount(16));
    public static final class_1792 field_8543 = register(new class_1792("snowball").maxCount(16));
    public static final class_1792 field_8803 = register(new class_1792("egg").maxCount(16));
    public static final class_1792 field_8436 = register(new class_1792("splash_potion").maxCount(1));
    public static final class_1792 field_8150 = register(new class_1792("lingering_potion").maxCount(1));
    public static final class_1792 field_8287 = register(new class_1792("experience_bottle"));
    public static final class_1792 field_8639 = register(new class_1792("firework_rocket"));
    public static final class_1792 field_8301 = register(new class_1792("end_crystal"));
    public static final class_1792 field_22028 = register(chestplate("netherite_chestplate", 592));
    public static final class_1792 field_8058 = register(chestplate("diamond_chestplate", 528));
    public static final class_1792 field_8523 = register(chestplate("iron_chestplate", 240));
    public static final class_1792 field_8873 = register(chestplate("chainmail_chestplate", 240));
    public static final class_1792 field_8678 = register(chestplate("golden_chestplate", 112));

    static {
        register(new class_1792("wooden_pickaxe").maxDamage(59).tool(2.0F));
        register(new class_1792("stone_pickaxe").maxDamage(131).tool(4.0F));
        register(new class_1792("iron_pickaxe").maxDamage(250).tool(6.0F));
        register(new class_1792("golden_pickaxe").maxDamage(32).tool(12.0F));
        register(new class_1792("diamond_pickaxe").maxDamage(1561).tool(8.0F));
        register(new class_1792("netherite_pickaxe").maxDamage(2031).tool(9.0F));
    }

    /**
     * Gives only durability and the chest equippable; Minecraft's chestplates also carry armor and
     * toughness modifiers, which this stub leaves out.
     */
    private static class_1792 chestplate(String id, int durability) {
        return new class_1792(id).maxDamage(durability).component(class_9334.field_54196, new class_10192(class_1304.field_6174));
    }

    private static class_1792 register(class_1792 item) {
        BY_ID.put(item.id().path(), item);
        return item;
    }

    public static class_1792 byId(String id) {
        return BY_ID.computeIfAbsent(id, class_1792::new);
    }
}
