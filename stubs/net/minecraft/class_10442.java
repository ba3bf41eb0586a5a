// Stand-in for Minecraft's ItemModelManager (class_10442): only named as a mixin target.
package net.minecraft;

/**
 * Empty here; the game's ItemModelManager fills item render states.
 */
public class class_10442 {
}
