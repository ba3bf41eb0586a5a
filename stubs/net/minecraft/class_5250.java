// Stand-in for Minecraft's MutableText (class_5250): a text whose style can be replaced.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final String content;
    private final boolean translatable;
    private class_2583 style = class_2583.field_24360;

    class_5250(String content, boolean translatable) {
        this.content = content;
        this.translatable = translatable;
    }

    /**
     * A translatable text returns its key itself; Minecraft returns its translation in the current
     * language.
     */
    @Override
    public String getString() { return content; }

    public class_2583 method_10866() { return style; }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    @Override
    public String toString() {
        return translatable ? "translation{key='" + content + "'}" : "literal{" + content + "}";
    }
}
