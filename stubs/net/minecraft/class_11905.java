// Stand-in for Minecraft's CharInput (class_11905): a typed code point and the modifier keys held.
package net.minecraft;

public record class_11905(int comp_4793, int comp_4797) {
    public boolean method_74227() {
        // Lets the section sign through, which Minecraft's own check rejects.
        return Character.isValidCodePoint(comp_4793) && comp_4793 >= 32 && comp_4793 != 127;
    }

    public String method_74226() {
        return Character.toString(comp_4793);
    }
}
