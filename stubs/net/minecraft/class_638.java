// Stand-in for Minecraft's ClientWorld (class_638): the client's world, holding the entities the host
// added (players among them), one biome everywhere, the scoreboard and the level properties (class_5271).
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class class_638 extends class_1937 {
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private final class_5271 properties = new class_5271();
    private final class_269 scoreboard = new class_269();
    private final class_8109 damageSources = new class_8109();
    public class_6880<class_1959> biome = class_6880.of(new class_5321<>(class_2960.method_60655("minecraft", "plains")), new class_1959(class_1959.class_1963.field_9382));

    public class_638(class_5321<class_1937> key) {
        super(key);
    }

    public class_638() {
        this(field_25179);
    }

    @Override
    public boolean method_8608() {
        return true;
    }

    /** Adds the entity (replacing one with the same id) and puts it in this world. */
    public void method_53875(class_1297 entity) {
        entity.setWorld(this);
        entities.put(entity.method_5628(), entity);
    }

    public void method_2945(int id, class_1297.class_5529 reason) {
        class_1297 entity = entities.remove(id);
        if (entity != null) entity.method_5650(reason);
    }

    public class_1297 method_8469(int id) {
        return entities.get(id);
    }

    public Iterable<class_1297> method_18112() {
        return new ArrayList<>(entities.values());
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities.values())
            if (type.isInstance(entity) && entity.method_5829().method_994(box) && predicate.test(type.cast(entity))) found.add(type.cast(entity));
        return found;
    }

    public List<class_742> method_18456() {
        List<class_742> players = new ArrayList<>();
        for (class_1297 entity : entities.values()) if (entity instanceof class_742 player) players.add(player);
        return players;
    }

    /** Hands the particle to the client's particle manager, as the game does. */
    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        // No distance or particle-setting check is made here, which the game's world renderer
        // applies before it adds a particle.
        class_310.method_1551().field_1713.method_3056(effect, x, y, z, vx, vy, vz);
    }

    public class_6880<class_1959> method_23753(class_2338 pos) { return biome; }
    public class_269 method_8428() { return scoreboard; }
    public class_8109 method_48963() { return damageSources; }
    public class_5271 method_28104() { return properties; }

    /** One tick: time advances, then every entity ticks; removed entities leave the world. */
    public void tick() {
        tickTime();
        for (class_1297 entity : List.copyOf(entities.values())) entity.method_5773();
        entities.values().removeIf(class_1297::method_31481);
    }

    public class class_5271 {
        public long method_217() {
            return timeOfDay;
        }
    }
}
