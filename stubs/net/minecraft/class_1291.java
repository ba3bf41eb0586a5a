// Stand-in for Minecraft's StatusEffect (class_1291): an effect's id and category.
package net.minecraft;

public record class_1291(String id, class_4081 category) {
    public class_4081 method_18792() { return category; }
    public boolean method_5573() { return category == class_4081.field_18271; }
    public String method_5567() { return "effect.minecraft." + id; }
}
