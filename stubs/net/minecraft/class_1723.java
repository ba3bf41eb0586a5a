// Stand-in for Minecraft's PlayerScreenHandler (class_1723): the survival inventory's slots in
// Minecraft's order: 0 craft result, 1-4 crafting grid, 5-8 head/chest/legs/feet, 9-35 main inventory,
// 36-44 hotbar, 45 off hand.
package net.minecraft;

public class class_1723 extends class_1703 {
    public class_1723(class_1661 inventory) {
        super(0);
        class_1263 crafting = new class_1263() {
            private final class_2371<class_1799> stacks = class_2371.method_10213(5, class_1799.field_8037);
            @Override public int method_5439() { return 5; }
            @Override public class_1799 method_5438(int slot) { return stacks.get(slot); }
            @Override public void method_5447(int slot, class_1799 stack) { stacks.set(slot, stack); }
        };
        // Slot 0 here is a plain slot that takes any stack and that no recipe ever fills, unlike
        // Minecraft's crafting result slot, which refuses insertion.
        for (int i = 0; i < 5; i++) addSlot(new class_1735(crafting, i, null));
        class_1304[] armor = {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};
        for (int i = 0; i < 4; i++) addSlot(new class_1735(inventory, 39 - i, armor[i]));
        for (int i = 9; i < 36; i++) addSlot(new class_1735(inventory, i, null));
        for (int i = 0; i < 9; i++) addSlot(new class_1735(inventory, i, null));
        addSlot(new class_1735(inventory, 40, class_1304.field_6171));
    }
}
