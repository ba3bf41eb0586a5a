// Stand-in for Minecraft's ScoreboardDisplaySlot (class_8646): the list, the sidebar, below the name, and
// one sidebar per team colour (in class_124's colour order).
package net.minecraft;

public enum class_8646 {
    field_45156, field_45157, field_45158,
    field_45159, field_45160, field_45161, field_45162, field_45163, field_45164, field_45165, field_45166,
    field_45167, field_45168, field_45169, field_45170, field_45171, field_45172, field_45173, field_45174;

    /** The team sidebar for a colour; null for reset or no colour. */
    public static class_8646 method_52622(class_124 color) {
        return color == null || color == class_124.field_1070 ? null : values()[field_45159.ordinal() + color.ordinal()];
    }
}
