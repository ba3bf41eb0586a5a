// Stand-in for Minecraft's ExplosiveProjectileEntity (class_1668): a fireball-like projectile.
package net.minecraft;

/**
 * Concrete here, unlike Minecraft's abstract ExplosiveProjectileEntity.
 */
public class class_1668 extends class_1676 {
    public class_1668(class_1299<? extends class_1668> type, class_1937 world) {
        super(type, world);
    }
}
