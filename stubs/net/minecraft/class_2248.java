// Stand-in for Minecraft's Block (class_2248): an id, hardness, whether it needs a tool and whether it is
// a full solid cube; its default state.
package net.minecraft;

public class class_2248 {
    private final String id;
    public final float hardness;
    public final boolean requiresTool;
    public final boolean solid;

    public class_2248(String id, float hardness, boolean requiresTool, boolean solid) {
        this.id = id;
        this.hardness = hardness;
        this.requiresTool = requiresTool;
        this.solid = solid;
    }

    public String id() { return id; }

    public class_2680 method_9564() {
        // A new state on each call except air; Minecraft returns one shared default state.
        return id.equals("air") ? class_2680.AIR : new class_2680(id, solid);
    }

    public class_2561 method_9518() {
        return class_2561.method_43471("block.minecraft." + id);
    }

    @Override
    public String toString() {
        return "Block{minecraft:" + id + "}";
    }
}
