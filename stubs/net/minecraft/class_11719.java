// Stand-in for Minecraft's StyleSpriteSource (class_11719): where a text's glyphs come from, e.g. a font by id.
package net.minecraft;

public interface class_11719 {
    record class_11721(class_2960 comp_4625) implements class_11719 {}
}
