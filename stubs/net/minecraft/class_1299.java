// Stand-in for Minecraft's EntityType (class_1299): an entity kind's name and size.
package net.minecraft;

/**
 * An entity kind is only a name, width and height; toString prefixes minecraft:.
 */
public record class_1299<T extends class_1297>(String name, float width, float height) {
    public static final class_1299<class_1657> field_6097 = new class_1299<>("player", 0.6F, 1.8F);
    public static final class_1299<class_1642> field_6051 = new class_1299<>("zombie", 0.6F, 1.95F);
    public static final class_1299<class_1452> field_6093 = new class_1299<>("pig", 0.9F, 0.9F);
    public static final class_1299<class_1571> field_6107 = new class_1299<>("ghast", 4.0F, 4.0F);
    public static final class_1299<class_1542> field_6052 = new class_1299<>("item", 0.25F, 0.25F);
    public static final class_1299<class_1665> field_6122 = new class_1299<>("arrow", 0.5F, 0.5F);
    public static final class_1299<class_1668> field_6066 = new class_1299<>("fireball", 1.0F, 1.0F);

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
