// Stand-in for Minecraft's ParticleManager (class_702): the live particles the code added (dead
// ones are dropped on the next add); nothing moves or draws.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_702 {
    public final List<class_703> particles = new ArrayList<>();

    public class_703 method_3056(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        particles.removeIf(particle -> !particle.method_3086());
        class_703 particle = new class_703(effect, x, y, z, vx, vy, vz);
        particles.add(particle);
        return particle;
    }
}
