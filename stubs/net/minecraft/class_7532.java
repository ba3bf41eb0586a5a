// Stand-in for Minecraft's PlayerSkinDrawer (class_7532): draws a player's face (recorded as "skin").
package net.minecraft;

public class class_7532 {
    public static void method_44443(class_332 context, class_8685 skin, int x, int y, int size, int color) {
        context.record("skin", x, y, x + size, y + size, color, String.valueOf(skin));
    }
}
