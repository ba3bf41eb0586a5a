// Stand-in for Minecraft's PlayerInventory (class_1661): 36 main slots (0-8 the hotbar), then the
// player's feet, legs, chest and head equipment (36-39) and the off hand (40); the selected hotbar slot.
package net.minecraft;

public class class_1661 implements class_1263 {
    private static final class_1304[] EQUIPMENT = {class_1304.field_6166, class_1304.field_6172, class_1304.field_6174, class_1304.field_6169, class_1304.field_6171};

    public final class_1657 field_7546;
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    private int selected;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    @Override
    public int method_5439() {
        return 41;
    }

    @Override
    public class_1799 method_5438(int slot) {
        if (slot >= 0 && slot < 36) return field_7547.get(slot);
        if (slot >= 36 && slot < 41) return field_7546.method_6118(EQUIPMENT[slot - 36]);
        return class_1799.field_8037;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        if (slot >= 0 && slot < 36) field_7547.set(slot, stack);
        else if (slot >= 36 && slot < 41) field_7546.method_5673(EQUIPMENT[slot - 36], stack);
    }

    public int method_67532() { return selected; }
    public void method_61496(int slot) { selected = slot; }

    /** Puts the stack in the first empty main slot, hotbar first; false when full. */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < 36; i++)
            if (field_7547.get(i).method_7960()) {
                // Stores this very stack with its count untouched; Minecraft's insertStack first
                // tops up partly filled stacks of the same item and empties the passed stack as it
                // moves the items.
                field_7547.set(i, stack);
                return true;
            }
        return false;
    }
}
