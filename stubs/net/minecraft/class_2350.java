// Stand-in for Minecraft's Direction (class_2350): the six block faces, with their axis (class_2351).
package net.minecraft;

public enum class_2350 {
    field_11033("down", 0, -1, 0), field_11036("up", 0, 1, 0), field_11043("north", 0, 0, -1),
    field_11035("south", 0, 0, 1), field_11039("west", -1, 0, 0), field_11034("east", 1, 0, 0);

    private final String id;
    private final class_2382 vector;

    class_2350(String id, int x, int y, int z) {
        this.id = id;
        this.vector = new class_2382(x, y, z);
    }

    public class_2382 method_62675() { return vector; }
    public String method_15434() { return id; }

    public class_2351 method_10166() {
        return vector.method_10263() != 0 ? class_2351.field_11048 : vector.method_10264() != 0 ? class_2351.field_11052 : class_2351.field_11051;
    }

    /** The horizontal direction a yaw (degrees) faces: 0 south, 90 west, 180 north, 270 east. */
    public static class_2350 method_10150(double yaw) {
        int quarter = (int) Math.floor(yaw / 90.0 + 0.5) & 3;
        return new class_2350[]{field_11035, field_11039, field_11043, field_11034}[quarter];
    }

    public enum class_2351 {
        field_11048, field_11052, field_11051
    }
}
