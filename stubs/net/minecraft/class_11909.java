// Stand-in for Minecraft's Click (class_11909): where the mouse was clicked (scaled GUI coordinates) and with which button.
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, class_11910 comp_4800) {
    public int method_74245() { return comp_4800.comp_4801(); }
}
