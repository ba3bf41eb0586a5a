// Stand-in for Minecraft's InventoryScreen (class_490): the player's inventory screen, and drawEntity,
// which records the entity drawn in a box.
package net.minecraft;

public class class_490 extends class_465 {
    public class_490(class_1657 player) {
        super(class_2561.method_43470("Crafting"));
    }

    public static void method_2486(class_332 context, int x1, int y1, int x2, int y2, int size, float scale, float mouseX, float mouseY, class_1309 entity) {
        context.record("entity", x1, y1, x2, y2, -1, String.valueOf(entity));
    }
}
