// Stand-in for Minecraft's ProjectileEntity (class_1676): an entity shot or thrown by an owner.
package net.minecraft;

/**
 * Concrete here, unlike Minecraft's abstract ProjectileEntity.
 */
public class class_1676 extends class_1297 {
    private class_1297 owner;

    public class_1676(class_1299<? extends class_1676> type, class_1937 world) {
        super(type, world);
    }

    public class_1297 method_24921() { return owner; }
    public void method_7432(class_1297 owner) { this.owner = owner; }
}
