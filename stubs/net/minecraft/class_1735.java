// Stand-in for Minecraft's Slot (class_1735): one slot of a screen handler, showing an inventory index;
// an armour slot takes only items worn there.
package net.minecraft;

public class class_1735 {
    public final class_1263 field_7871;
    private final int index;
    public int field_7874;
    public final class_1304 equipmentSlot;

    public class_1735(class_1263 inventory, int index, class_1304 equipmentSlot) {
        this.field_7871 = inventory;
        this.index = index;
        this.equipmentSlot = equipmentSlot;
    }

    public int method_34266() { return index; }
    public class_1799 method_7677() { return field_7871.method_5438(index); }
    public void method_7673(class_1799 stack) { field_7871.method_5447(index, stack); }
    public boolean method_7674(class_1657 player) { return true; }

    public boolean method_7680(class_1799 stack) {
        if (equipmentSlot == null || equipmentSlot == class_1304.field_6171) return true;
        class_10192 equippable = stack.method_58694(class_9334.field_54196);
        return equippable != null && equippable.comp_3174() == equipmentSlot;
    }
}
