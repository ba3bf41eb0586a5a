// Stand-in for Minecraft's BlockState (class_2680): a block placed by the host, solid or not.
package net.minecraft;

public record class_2680(String block, boolean solid) {
    public static final class_2680 AIR = new class_2680("air", false);

    public boolean method_26216() {
        return solid;
    }
}
