// Stand-in for Minecraft's Particle (class_703): what it was made from and whether it is still alive.
package net.minecraft;

public class class_703 {
    public final class_2394 effect;
    public final double x, y, z, vx, vy, vz;
    private boolean dead;

    public class_703(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        this.effect = effect;
        this.x = x;
        this.y = y;
        this.z = z;
        this.vx = vx;
        this.vy = vy;
        this.vz = vz;
    }

    public void method_3085() {
        dead = true;
    }

    public boolean method_3086() {
        return !dead;
    }
}
