// Stand-in for Minecraft's LivingEntity (class_1309): health and the action flags the host sets.
package net.minecraft;

import java.util.UUID;

public class class_1309 extends class_1297 {
    private float health = 20.0F;
    public boolean field_6252;
    public int field_6235;
    public boolean gliding;
    public boolean usingItem;

    public class_1309(class_1937 world, UUID uuid) {
        super(world, uuid);
    }

    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = health; }
    public boolean method_6128() { return gliding; }
    public boolean method_6115() { return usingItem; }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0;
    }
}
