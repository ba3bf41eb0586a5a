// Stand-in for Minecraft's ProjectileUtil (class_1675): finds the nearest entity a segment passes through.
package net.minecraft;

import java.util.Optional;
import java.util.function.Predicate;

public final class class_1675 {
    public static class_3966 method_18075(class_1297 shooter, class_243 start, class_243 end, class_238 box, Predicate<class_1297> predicate, double maxSquaredDistance) {
        // Gives null unless the shooter's world is a class_638; Minecraft's version searches
        // whatever world the shooter is in.
        if (!(shooter.method_73183() instanceof class_638 world)) return null;
        class_1297 best = null;
        class_243 bestPos = null;
        double bestDistance = maxSquaredDistance;
        for (class_1297 entity : world.method_8390(class_1297.class, box, e -> e != shooter && predicate.test(e))) {
            Optional<class_243> hit = entity.method_5829().method_1014(0.3).method_992(start, end);
            if (hit.isEmpty()) continue;
            double distance = start.method_1025(hit.get());
            if (distance < bestDistance) {
                best = entity;
                bestPos = hit.get();
                bestDistance = distance;
            }
        }
        return best == null ? null : new class_3966(best, bestPos);
    }
}
