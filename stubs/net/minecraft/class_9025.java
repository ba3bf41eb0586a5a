// Stand-in for Minecraft's StyledNumberFormat (class_9025): the score as a number in a style.
package net.minecraft;

public record class_9025(class_2583 style) implements class_9022 {
    public static final class_9025 field_47567 = new class_9025(class_2583.field_24360);

    @Override
    public class_5250 method_55348(int score) {
        return class_2561.method_43470(Integer.toString(score)).method_10862(style);
    }
}
