// Stand-in for Minecraft's Item (class_1792): an id, stack size, durability, tool speed, attack damage,
// tags and default item data. The setters return the item, so Items (and the host) can build one in a line.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class class_1792 {
    private final class_2960 id;
    public int maxCount = 64;
    public int maxDamage;
    // Mining speed against blocks that need a tool (1 elsewhere), and whether it harvests them.
    public float miningSpeed = 1.0F;
    public boolean harvests;
    public float attackDamage = 1.0F;
    public final Set<class_6862<class_1792>> tags = new HashSet<>();
    public final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1792(String id) {
        this.id = class_2960.method_60655("minecraft", id);
    }

    public class_2960 id() { return id; }

    public class_1792 maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public class_1792 maxDamage(int maxDamage) {
        this.maxDamage = maxDamage;
        this.maxCount = 1;
        return this;
    }

    public class_1792 tool(float miningSpeed) {
        this.miningSpeed = miningSpeed;
        this.harvests = true;
        return this;
    }

    public class_1792 attackDamage(float attackDamage) {
        this.attackDamage = attackDamage;
        return this;
    }

    public class_1792 tag(class_6862<class_1792> tag) {
        tags.add(tag);
        return this;
    }

    public <T> class_1792 component(class_9331<T> type, T value) {
        components.put(type, value);
        return this;
    }

    public class_2561 method_63680() {
        return class_2561.method_43471("item." + id.namespace() + "." + id.path());
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
