// Stand-in for Minecraft's DimensionType (class_2874): which sky it has (class_12326).
package net.minecraft;

public record class_2874(class_12326 comp_5220) {
    public static final class_2874 OVERWORLD = new class_2874(class_12326.field_64386);
    public static final class_2874 NETHER = new class_2874(class_12326.field_64385);
    public static final class_2874 END = new class_2874(class_12326.field_64387);

    public enum class_12326 {
        field_64385, field_64386, field_64387
    }
}
